/*
 * Deferred holder for an UnlockLayout. The item click listener, unlock index, device binding and
 * direct-unlock flag are cached in fields and forwarded to the layout once it is found, and
 * initData replays them through the same setters. findView exposes only the layout.
 */
package com.taltalia.qvfun.preview.view.overlay;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.publico.base.LazyViewHolder;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.thomson.athomesecurity.R;

/**
 * 开锁布局
 */
public class UnlockHolder extends LazyViewHolder {

    private UnlockLayout.OnItemClickListener itemClickListener;
    private int unlockItemIndex = -9999;
    private int unlockItemId = -9999;
    private Device device;
    /**
     * A boxed Boolean, so null can mean not set. setDirectUnlock ignores null, so initData
     * forwards it only after a real value has arrived.
     */
    private Boolean directUnlock;

    UnlockLayout unlockLayout;

    public UnlockHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void initView(View view) {
        unlockLayout = view.findViewById(R.id.ul_unlock);
    }

    @Override
    public void initData() {
        setUnlockItemClickListener(itemClickListener);
        setUnlockIndex(unlockItemIndex);
        setUnlockDevice(unlockItemId, device);
        setDirectUnlock(directUnlock);
    }

    @Override
    public View findView(int id) {
        switch (id) {
            case R.id.ul_unlock:
                return unlockLayout;
            default:
                return null;
        }
    }

    public void setUnlockItemClickListener(UnlockLayout.OnItemClickListener itemClickListener) {
        if (itemClickListener == null) return;
        this.itemClickListener = itemClickListener;
        if (unlockLayout != null) {
            unlockLayout.setItemClickListener(itemClickListener);
        }
    }

    /**
     * -9999 is skipped; any other value is cached and passed to setUnlockState.
     */
    public void setUnlockIndex(int unlockItemIndex) {
        if (unlockItemIndex == -9999) return;
        this.unlockItemIndex = unlockItemIndex;
        if (unlockLayout != null) {
            unlockLayout.setUnlockState(unlockItemIndex);
        }
    }

    /**
     * The device id and the device are stored together, and only when both are valid. An id of
     * -9999 or a null device drops the whole call, so a prior binding is kept.
     */
    public void setUnlockDevice(int deviceId, Device device) {
        if (deviceId == -9999 || device == null) return;
        this.unlockItemId = deviceId;
        this.device = device;
        if (unlockLayout != null) {
            unlockLayout.bindDevice(deviceId, device);
        }
    }

    public void setDirectUnlock(Boolean directUnlock) {
        if (directUnlock == null) return;
        this.directUnlock = directUnlock;
        if (unlockLayout != null) {
            unlockLayout.setHDirectUnlock(directUnlock);
        }
    }
}
