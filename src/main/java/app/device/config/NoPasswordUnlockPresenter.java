/*
 * Sets the no-password-unlock switch on the cached device and stores it with update, without
 * sending any device request.
 */
package app.device.config;

import app.device.settings.contract.FlagView;

import com.taltalia.qvfun.device.manage.common.ManagePresenter;

/**
 * 免密开锁设置 Presenter 实现
 * <p>
 * 负责管理设备的免密开锁开关标志。
 *
 */
public class NoPasswordUnlockPresenter extends ManagePresenter implements FlagView {

    @Override
    public void setFlag(boolean on) {
        getDevice().setDeviceSwitchStateNoPasswordUnlock(on);
        getDevice().update();
    }
}
