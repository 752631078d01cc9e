/*
 * Stores the talk mode on the cached device, and hands smart-light status loading and time sync to
 * the qvfun DeviceManager with the device object.
 */
package app.device.config;

import app.device.settings.contract.TimeSyncView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvfun.publico.manager.DeviceManager;

/**
 * 对讲模式设置 Presenter 实现
 * <p>
 * 负责设置对讲模式，以及同步相关状态。
 *
 */
public class TalkModePresenter extends ManagePresenter implements TimeSyncView {

    @Override
    public void setTalkMode(int mode) {
        // 设置对讲模式并持久化到设备缓存
        getDevice().setTalkMode(mode);
        // setTalkMode must come before update so that the new mode is the one stored.
        getDevice().update();
    }

    @Override
    public void loadSmartLightStatus(SimpleLoadListener listener) {
        DeviceManager.getInstance().getSmartLightStatus(getDevice(), listener);
    }

    @Override
    public void syncTime(SimpleLoadListener listener) {
        DeviceManager.getInstance().syncTime(getDevice(), listener);
    }
}
