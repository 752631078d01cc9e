/*
 * Implements PowerView as thin pass-throughs: each method sends the inherited cid and its one
 * argument to a DeviceManager call and lets the listener report the outcome. loadPower differs
 * because it refreshes the whole device record through the library-side DeviceManager. That class
 * is written with its full package name because the app's own DeviceManager is imported under the
 * same simple name.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.PowerView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceChannelConfig extends BaseDeviceManage implements PowerView {

    @Override
    public void setPowerLevel(int level, SimpleLoadListener loadListener) {
        // level goes to setVideoSwitchState rather than to a power-specific call.
        DeviceManager.getInstance().setVideoSwitchState(cid, level, loadListener);
    }

    @Override
    public void setPowerMode(int mode, SimpleLoadListener loadListener) {
        // mode is handed to setInfraredLightMode as-is.
        DeviceManager.getInstance().setInfraredLightMode(cid, mode, loadListener);
    }

    @Override
    public void loadPower(SimpleLoadListener loadListener) {
        // Refreshes the device object from getDevice() instead of reading a power value by cid.
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().refreshDeviceInfo(getDevice(), loadListener);
    }

    @Override
    public void setScreenFlip(int timeout, SimpleLoadListener loadListener) {
        // The int parameter named timeout is passed as the flip state value.
        DeviceManager.getInstance().setScreenFlipState(cid, timeout, loadListener);
    }

    @Override
    public void rebootDevice(SimpleLoadListener loadListener) {
        DeviceManager.getInstance().rebootDevice(cid, loadListener);
    }

    @Override
    public void setPowerEnabled(boolean enabled, SimpleLoadListener loadListener) {
        // The enabled flag drives setLedEnabled.
        DeviceManager.getInstance().setLedEnabled(cid, enabled, loadListener);
    }
}
