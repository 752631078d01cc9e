/*
 * Reads and sets the on/off alarm status of a single channel by passing the call to the SDK
 * singleton. Neither method touches the device cache, and results go directly to the caller's
 * listener.
 */
package app.device.config;

import app.device.control.SdkManager;
import app.device.settings.contract.AlarmStatusView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;

/**
 * 报警状态设置 Presenter 实现
 * <p>
 * 负责报警状态（开/关）的加载与保存。
 */
public class AlarmStatusPresenter
        extends ManagePresenter
        implements AlarmStatusView {

    @Override
    public void loadAlarmStatus(int channel, LoadListener<QvAlarmStatus> listener) {
        // 查询指定通道的报警状态
        SdkManager.getInstance().getAlarmStatus(deviceId, channel, listener);
    }

    @Override
    public void setAlarmStatus(boolean on, int channel, SimpleLoadListener listener) {
        // 更新报警状态
        QvAlarmStatus alarmStatus = new QvAlarmStatus();
        // Only the enable flag is set on a fresh QvAlarmStatus, so every other field is sent at
        // its default.
        alarmStatus.setEnable(on);

        SdkManager.getInstance().updateAlarmStatus(deviceId, channel, alarmStatus, listener);
    }
}
