/*
 * Binds the views of a smart-switch list screen into fields of its activity and wires one click
 * handler, then undoes both on unbind. The constructor needs the inflated layout because every
 * lookup is required, and unbind may run only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class DeviceSmartSwitchActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private DeviceSmartSwitchActivity target;

    /**
     * Kept separately because unbind nulls target.btnAdd before it detaches the click listener
     * from this same view.
     */
    private View btnAddView;

    public DeviceSmartSwitchActivity_ViewBinding(final DeviceSmartSwitchActivity target, View source) {
        this.target = target;

        target.rvSwitchList = Utils.findRequiredViewAsType(source, R.id.rv_switch_list, "field 'rvSwitchList'", RecyclerView.class);
        View view;
        // Required lookup: a missing id fails here with the quoted description instead of leaving
        // a null field behind.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // The debouncing listener filters rapid repeat taps, then forwards the tapped view so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivNoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_no_switch, "field 'ivNoSwitch'", ImageView.class);
        target.tvNoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_no_switch_hint, "field 'tvNoSwitch'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DeviceSmartSwitchActivity target = this.target;
        // Fails fast on a repeated unbind instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSwitchList = null;
        target.btnAdd = null;
        target.ivNoSwitch = null;
        target.tvNoSwitch = null;
        target.swipeRefreshLayout = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}
