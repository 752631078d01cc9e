/*
 * Runs a two-step credential setup for PairView: pairFirst sends the username and password through
 * setDeviceAuth, and pairSecond sends them through setUnlockPassword. Both are keyed by
 * getDevice().getCid(), and the listener reports the results. Nothing here enforces an order
 * between the two steps.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.PairView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceLoginConfig extends BaseDeviceManage implements PairView {

    @Override
    public void pairFirst(String username, String password, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setDeviceAuth(getDevice().getCid(), username, password, loadListener);
    }

    @Override
    public void pairSecond(String username, String password, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setUnlockPassword(getDevice().getCid(), username, password, loadListener);
    }
}
