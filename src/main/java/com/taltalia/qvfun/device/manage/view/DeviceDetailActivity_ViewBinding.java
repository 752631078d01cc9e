/*
 * Binds the detail screen's five option rows from a source layout to DeviceDetailActivity. Only
 * the IP address and version rows get debouncing click listeners, both routed to onViewClicked;
 * the other three are looked up and type-checked with no listener. unbind nulls all five fields,
 * removes both listeners, and throws IllegalStateException if the bindings were already cleared.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  /**
   * Kept so that unbind can remove the listener after target.ovIpAddress has been nulled;
   * viewOvVersion serves the same purpose.
   */
  private View viewOvIpAddress;

  private View viewOvVersion;

  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is absent or the view is not a MyOptionView.
    target.ovUid = Utils.findRequiredViewAsType(source, R.id.ov_uid, "field 'ovUid'", MyOptionView.class);
    target.ovDeviceModel = Utils.findRequiredViewAsType(source, R.id.ov_device_model, "field 'ovDeviceModel'", MyOptionView.class);
    view = Utils.findRequiredView(source, R.id.ov_ip_address, "field 'ovIpAddress' and method 'onViewClicked'");
    target.ovIpAddress = Utils.castView(view, R.id.ov_ip_address, "field 'ovIpAddress'", MyOptionView.class);
    viewOvIpAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_version, "field 'ovVersion' and method 'onViewClicked'");
    target.ovVersion = Utils.castView(view, R.id.ov_version, "field 'ovVersion'", MyOptionView.class);
    viewOvVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ovBatter = Utils.findRequiredViewAsType(source, R.id.ov_batter, "field 'ovBatter'", MyOptionView.class);
  }

  @Override
  public void unbind() {
    // Copied before this.target is nulled; the null check allows unbind to run only once.
    DeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovUid = null;
    target.ovDeviceModel = null;
    target.ovIpAddress = null;
    target.ovVersion = null;
    target.ovBatter = null;

    viewOvIpAddress.setOnClickListener(null);
    viewOvIpAddress = null;
    viewOvVersion.setOnClickListener(null);
    viewOvVersion = null;
  }
}
