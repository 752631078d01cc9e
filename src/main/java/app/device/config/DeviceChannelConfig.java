package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.PowerView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvfun.publico.manager.DeviceInfoManager;

/**
 * Power settings view; every setter sends the inherited cid and passes its value through
 * unchanged.
 */
public class DeviceChannelConfig extends BaseDeviceManage implements PowerView {

    @Override
    public void setPowerLevel(int level, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setPowerLevel(cid, level, loadListener);
    }

    @Override
    public void setPowerMode(int mode, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setPowerMode(cid, mode, loadListener);
    }

    @Override
    public void loadPower(SimpleLoadListener loadListener) {
        // Power values come from a full device info refresh, not a power-specific query, so they
        // are read from the device once the listener fires.
        DeviceInfoManager.getInstance().refreshDeviceInfo(getDevice(), loadListener);
    }

    @Override
    public void setPowerTimeout(int timeout, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setPowerTimeout(cid, timeout, loadListener);
    }

    @Override
    public void resetPower(SimpleLoadListener loadListener) {
        DeviceManager.getInstance().resetPower(cid, loadListener);
    }

    @Override
    public void setPowerEnabled(boolean enabled, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setPowerEnabled(cid, enabled, loadListener);
    }
}
