/*
 * Looks up the device list tab's swipe-refresh layout, list and sticky header views in a given
 * root view and stores them in the fragment's fields, then nulls those fields again on unbind. The
 * constructor must run once the layout is inflated, and unbind may run only once per binding.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

/**
 * Binds the device tab's views by id. Every lookup is required, so a missing id in the layout
 * fails here during binding.
 */
public class MainDeviceListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  private MainDeviceListFragment target;

  public MainDeviceListFragment_ViewBinding(MainDeviceListFragment target, View source) {
    this.target = target;

    target.srlDeviceList = Utils.findRequiredViewAsType(source, R.id.srl_device_list, "field 'srlDeviceList'", SwipeRefreshLayout.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    // The sticky header views are looked up in the same root as the list, so the layout must
    // contain them as well, or binding throws.
    target.llStickyHeader = Utils.findRequiredViewAsType(source, R.id.ll_sticky_header, "field 'llStickyHeader'", LinearLayout.class);
    target.ivStickyDeviceType = Utils.findRequiredViewAsType(source, R.id.iv_sticky_device_type, "field 'ivStickyDeviceType'", ImageView.class);
    target.tvStickyDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_sticky_device_name, "field 'tvStickyDeviceName'", TextView.class);
    target.llStickyChannelAll = Utils.findRequiredViewAsType(source, R.id.ll_sticky_channel_all, "field 'llStickyChannelAll'", LinearLayout.class);
    target.tvStickyChannelNumber = Utils.findRequiredViewAsType(source, R.id.tv_sticky_channel_number, "field 'tvStickyChannelNumber'", TextView.class);
    target.ivStickySetting = Utils.findRequiredViewAsType(source, R.id.iv_sticky_setting, "field 'ivStickySetting'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    // A second call fails here instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these view fields: they stay null until a new binding
    // is made.
    target.srlDeviceList = null;
    target.rvDeviceList = null;
    target.llStickyHeader = null;
    target.ivStickyDeviceType = null;
    target.tvStickyDeviceName = null;
    target.llStickyChannelAll = null;
    target.tvStickyChannelNumber = null;
    target.ivStickySetting = null;
  }
}
