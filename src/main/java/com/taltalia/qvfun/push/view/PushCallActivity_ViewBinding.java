/*
 * Wires PushCallActivity's layout into its fields by view id and gives refuse, accept, talk and
 * track click listeners that each pass the clicked view to onViewClicked. Construction fills the
 * fields, and unbind clears the fields and the listeners. unbind may run only once. The four
 * clickable views are also kept here, so unbind can still reach them after the activity's fields
 * are nulled.
 */
package com.taltalia.qvfun.push.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

/**
 * Binds the call screen's views by id and routes refuse, accept, listen and talk to
 * onViewClicked.
 */
public class PushCallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private PushCallActivity target;

  private View refuseView;

  private View acceptView;

  private View talkView;

  private View trackView;

  public PushCallActivity_ViewBinding(PushCallActivity target) {
    // Binds against the window's decor view, so the layout must already be set; each required
    // lookup throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public PushCallActivity_ViewBinding(final PushCallActivity target, View source) {
    this.target = target;

    View view;
    // Throws naming the field if the view is absent or of another type, so a layout change
    // surfaces at bind time rather than as a later null.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_refuse, "field 'ivRefuse' and method 'onViewClicked'");
    target.ivRefuse = Utils.castView(view, R.id.iv_refuse, "field 'ivRefuse'", ImageView.class);
    refuseView = view;
    // Debounced: a second click that arrives before the first one's reset runs on the main thread
    // is dropped, so quick taps on refuse and accept can't both reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_accept, "field 'ivAccept' and method 'onViewClicked'");
    target.ivAccept = Utils.castView(view, R.id.iv_accept, "field 'ivAccept'", ImageView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain views with no listener, so none of them is kept for unbind.
    target.viewAcceptBefore = Utils.findRequiredView(source, R.id.v_accept_before, "field 'viewAcceptBefore'");
    target.viewAcceptAfter = Utils.findRequiredView(source, R.id.v_accept_after, "field 'viewAcceptAfter'");
    target.llTalk = Utils.findRequiredViewAsType(source, R.id.ll_talk, "field 'llTalk'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'onViewClicked'");
    target.ivTalk = Utils.castView(view, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_track, "field 'ivTrack' and method 'onViewClicked'");
    target.ivTrack = Utils.castView(view, R.id.iv_track, "field 'ivTrack'", ImageView.class);
    trackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PushCallActivity target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.tvDeviceName = null;
    target.ivRefuse = null;
    target.ivAccept = null;
    target.viewAcceptBefore = null;
    target.viewAcceptAfter = null;
    target.llTalk = null;
    target.ivTalk = null;
    target.ivTrack = null;
    target.tvStatus = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // keep the activity reachable.
    refuseView.setOnClickListener(null);
    refuseView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    talkView.setOnClickListener(null);
    talkView = null;
    trackView.setOnClickListener(null);
    trackView = null;
  }
}
