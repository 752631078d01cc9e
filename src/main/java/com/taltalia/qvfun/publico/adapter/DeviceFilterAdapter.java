package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Device entries of the alarm list's device filter, shown by name.
 */
public class DeviceFilterAdapter extends GirdDropDownBaseAdapter<Device> {

    public DeviceFilterAdapter(Context context, List<Device> list) {
        super(context, list);
    }

    @Override
    public void bindItem(ViewHolder holder, Device device) {
        // Only the device name is set here; the base class sets the row's colour and check mark.
        holder.mText.setText(device.getDeviceName());
    }
}
