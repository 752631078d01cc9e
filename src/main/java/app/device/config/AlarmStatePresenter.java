/*
 * Reads and writes a device's alarm state through the SDK singleton, and copies each successful
 * result into the device's cached DeviceAlarmState so the cache matches the device. Both methods
 * answer through the listener in every case: with the SDK code on failure, and with 0 once the
 * cache is updated.
 */
package app.device.config;

import app.device.control.SdkManager;
import app.device.settings.contract.AlarmStateView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

/**
 * 报警状态设置 Presenter 实现
 * <p>
 * 负责报警状态参数的查询、设置，并同步到设备缓存。
 */
public class AlarmStatePresenter
        extends ManagePresenter
        implements AlarmStateView {

    @Override
    public void saveAlarmState(DeviceAlarmState alarmState, SimpleLoadListener listener) {
        // 调用 SDK 设置报警状态
        SdkManager.getInstance()
                .setAlarmStatus(deviceId, alarmState.parseQvAlarmStatus(), code -> {
                    // 如果设置成功，更新本地设备缓存
                    if (code == 0) {
                        // The cache changes only on code 0, so a failed write leaves the old data
                        // in place. setData has to run before updateDeviceData so that the new
                        // data is the data applied.
                        getDevice().getDeviceAlarmState().setData(alarmState.getData());
                        getDevice().getDeviceAlarmState().updateDeviceData();
                    }

                    listener.onResult(code);
                });
    }

    @Override
    public void loadAlarmState(SimpleLoadListener listener) {
        // 从 SDK 查询报警状态
        SdkManager.getInstance().queryAlarmStatus(deviceId, result -> {
            // A non-zero code goes straight back to the caller and the cache is left untouched.
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
                return;
            }

            // 查询成功，更新本地缓存
            QvAlarmStatus qvAlarmStatus = result.getResult();
            DeviceAlarmState alarmState = getDevice().getDeviceAlarmState();
            alarmState.setData(qvAlarmStatus.getDetail());
            alarmState.updateDeviceData();

            listener.onResult(0);
        });
    }
}
