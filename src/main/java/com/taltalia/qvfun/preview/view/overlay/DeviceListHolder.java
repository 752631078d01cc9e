/*
 * Holds an ExpandableListView of devices that may not be inflated yet. Each setter ignores null,
 * remembers its argument, and applies it to the list only if initView has already found it.
 * initData pushes the remembered group and child listeners, adapter and layout params through the
 * same setters, so calls made before the view existed still take effect. expandAll depends on the
 * adapter having been set.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import app.preview.grid.DeviceExpandableAdapter;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.thomson.athomesecurity.R;

/**
 * 设备列表视图持有者
 */
public class DeviceListHolder extends LazyViewHolder {

    private ExpandableListView.OnGroupClickListener groupClickListener;
    private ExpandableListView.OnChildClickListener childClickListener;
    private DeviceExpandableAdapter adapter;
    private ViewGroup.LayoutParams layoutParams;

    ExpandableListView deviceList;

    public DeviceListHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        deviceList =  view.findViewById(R.id.lv_device);
    }

    @Override
    public void initData() {
        // Replays the stored values; fields that are still null are skipped by each setter's null
        // check, so anything never set leaves the list unchanged.
        setOnGroupClickListener(groupClickListener);
        setOnChildClickListener(childClickListener);
        setAdapter(adapter);
        setLayoutParams(layoutParams);
    }

    @Override
    public View findView(int id) {
        return null;
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener) {
        if (childClickListener == null) return;
        this.childClickListener = childClickListener;
        if (deviceList != null) {
            deviceList.setOnChildClickListener(childClickListener);
        }
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener groupClickListener) {
        if (groupClickListener == null) return;
        this.groupClickListener = groupClickListener;
        if (deviceList != null) {
            deviceList.setOnGroupClickListener(groupClickListener);
        }
    }

    public void setAdapter(DeviceExpandableAdapter adapter) {
        if (adapter == null) return;
        this.adapter = adapter;
        if (deviceList != null) {
            deviceList.setAdapter(adapter);
        }
    }

    /**
     * Expands every group the adapter reports and does nothing until both the list and the adapter
     * are known. initData does not replay it, so it has to be called again after the view appears.
     */
    public void expandAll() {
        if (deviceList == null || adapter == null) return;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            deviceList.expandGroup(i);
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) return;
        this.layoutParams = layoutParams;
        if (deviceList != null) {
            deviceList.setLayoutParams(layoutParams);
        }
    }
}
