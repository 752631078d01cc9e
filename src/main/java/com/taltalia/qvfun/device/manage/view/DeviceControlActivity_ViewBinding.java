/*
 * Connects DeviceControlActivity's six option rows and its reboot button to views found in a
 * source layout, and routes clicks on all seven to the activity's single onViewClicked method. The
 * constructor looks up each view by id, casts it into the matching activity field, keeps its own
 * reference to the same view, and installs a debouncing click listener on it. unbind reverses this
 * once: it clears the activity fields, removes every listener through the kept references, and
 * throws if called again.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as proof that the bindings
   * were already cleared.
   */
  private DeviceControlActivity target;

  /**
   * Kept apart from target.ovVideo so unbind can still detach the listener after the activity
   * field is nulled; the other view fields below serve the same purpose.
   */
  private View viewOvVideo;

  private View viewOvVideoFlip;

  private View viewOvLedControl;

  private View viewOvSdCard;

  private View viewBtReboot;

  private View viewOvInfraredLight;

  private View viewOvSmartSwitch;

  public DeviceControlActivity_ViewBinding(final DeviceControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted field and method if the layout has no
    // view with this id, so a missing row fails at bind time instead of showing up later as a null
    // field.
    view = Utils.findRequiredView(source, R.id.ov_video, "field 'ovVideo' and method 'onViewClicked'");
    // castView checks that the view really is a MyOptionView and throws on a mismatch instead of
    // assigning it.
    target.ovVideo = Utils.castView(view, R.id.ov_video, "field 'ovVideo'", MyOptionView.class);
    viewOvVideo = view;
    // DebouncingOnClickListener drops a click that follows another too closely. The listener
    // captures the final target parameter, so each view keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views share this handler, so the activity has to tell them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_video_flip, "field 'ovVideoFlip' and method 'onViewClicked'");
    target.ovVideoFlip = Utils.castView(view, R.id.ov_video_flip, "field 'ovVideoFlip'", MyOptionView.class);
    viewOvVideoFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_led_control, "field 'ovLedControl' and method 'onViewClicked'");
    target.ovLedControl = Utils.castView(view, R.id.ov_led_control, "field 'ovLedControl'", MyOptionView.class);
    viewOvLedControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_sd_card, "field 'ovSdCard' and method 'onViewClicked'");
    target.ovSdCard = Utils.castView(view, R.id.ov_sd_card, "field 'ovSdCard'", MyOptionView.class);
    viewOvSdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reboot, "field 'btReboot' and method 'onViewClicked'");
    // The reboot control is the only view cast to Button; the other six are MyOptionView.
    target.btReboot = Utils.castView(view, R.id.bt_reboot, "field 'btReboot'", Button.class);
    viewBtReboot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_infrared_light, "field 'ovInfraredLight' and method 'onViewClicked'");
    target.ovInfraredLight = Utils.castView(view, R.id.ov_infrared_light, "field 'ovInfraredLight'", MyOptionView.class);
    viewOvInfraredLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_smart_switch, "field 'ovSmartSwitch' and method 'onViewClicked'");
    target.ovSmartSwitch = Utils.castView(view, R.id.ov_smart_switch, "field 'ovSmartSwitch'", MyOptionView.class);
    viewOvSmartSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields still be cleared after this.target has been set to
    // null.
    DeviceControlActivity target = this.target;
    // A second unbind throws here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovVideo = null;
    target.ovVideoFlip = null;
    target.ovLedControl = null;
    target.ovSdCard = null;
    target.btReboot = null;
    target.ovInfraredLight = null;
    target.ovSmartSwitch = null;

    // Removing each listener drops the activity reference it captured, so the views no longer hold
    // on to the activity.
    viewOvVideo.setOnClickListener(null);
    viewOvVideo = null;
    viewOvVideoFlip.setOnClickListener(null);
    viewOvVideoFlip = null;
    viewOvLedControl.setOnClickListener(null);
    viewOvLedControl = null;
    viewOvSdCard.setOnClickListener(null);
    viewOvSdCard = null;
    viewBtReboot.setOnClickListener(null);
    viewBtReboot = null;
    viewOvInfraredLight.setOnClickListener(null);
    viewOvInfraredLight = null;
    viewOvSmartSwitch.setOnClickListener(null);
    viewOvSmartSwitch = null;
  }
}
