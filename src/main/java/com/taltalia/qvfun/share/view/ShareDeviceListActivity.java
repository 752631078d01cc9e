/*
 * Lists by name the devices of DeviceList.mList that DeviceShareHelper.isShareable accepts. A tap
 * hands that device's cid to DeviceManager.openShareManageIfPasswordChanged, and no presenter is
 * involved.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * No-login mode: the devices of this phone's account that can be shared; a tap opens the share
 * keys of that device (after the unlock check of a lock).
 */
public class ShareDeviceListActivity extends TitlebarBaseActivity<BasePresenter2> {

    private ListView lvDevices;
    /**
     * Filled in the same order as the name list given to the adapter, so a list position indexes
     * both.
     */
    private final List<Device> devices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_device_list;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initState(Bundle savedInstance) {
        setTitleWithBack(getString(R.string.key_share_device));
        lvDevices = findViewById(R.id.lv_devices);
    }

    @Override
    public void initData() {
        // Emptied first so that calling initData again does not list devices twice.
        devices.clear();
        List<String> names = new ArrayList<>();
        for (Device device : DeviceList.mList) {
            if (DeviceShareHelper.isShareable(device)) {
                devices.add(device);
                names.add(device.getDeviceName());
            }
        }
        lvDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Shown only when no device passed isShareable, which includes an empty mList.
        findViewById(R.id.tv_empty).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindListeners() {
        // position comes from the adapter built on names, and it matches devices because both
        // lists were filled in one loop.
        lvDevices.setOnItemClickListener((parent, view, position, id) ->
                DeviceManager.getInstance().openShareManageIfPasswordChanged(this, devices.get(position).getCid()));
    }
}
