/*
 * Lazily bound holder for a channel list: the device and click listener may be set before the
 * layout exists, so they are kept in fields, and initData replays them through the same setters.
 * By then initView may have looked up the ChannelListLayout. The list is refreshed only when a
 * device could actually be bound to it.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.preview.view.ChannelListLayout;
import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.entity.Device;
import com.thomson.athomesecurity.R;

/**
 * 通道列表视图持有者
 */
public class ChannelListHolder extends LazyViewHolder {

    ChannelListLayout channelList;

    private Device device;
    private ChannelListLayout.ChannelClickListener customViewListener;

    public ChannelListHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        channelList = view.findViewById(R.id.cll_channel);
    }

    @Override
    public void initData() {
        setCustomViewListener(customViewListener);
        // setDevice returns true only when both a device and the layout are present, so refresh is
        // skipped while either is missing.
        if (setDevice(device)) {
            refresh();
        }
    }

    public void refresh() {
        if (channelList != null) {
            channelList.refresh();
        }
    }

    public void setCustomViewListener(ChannelListLayout.ChannelClickListener customViewListener) {
        if (customViewListener == null) return;
        this.customViewListener = customViewListener;
        if (channelList != null) {
            channelList.setCustomViewListener(customViewListener);
        }
    }

    public boolean setDevice(Device device) {
        if (device == null) return false;
        this.device = device;
        if (channelList == null) return false;
        channelList.setChannelInfo(device);
        return true;
    }

    @Override
    public View findView(int id) {
        return null;
    }
}
