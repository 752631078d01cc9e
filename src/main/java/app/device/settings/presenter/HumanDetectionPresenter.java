/*
 * Drives the human-detection settings screen: the detection switch, tracking, sensitivity,
 * detection schedules, alarm light and siren. Devices whose ability reports
 * isSupportNewAlarmSetting work through one QvAlarmConfig, which showProgramList loads into
 * alarmConfig and which every edit saves whole. Other devices use separate model calls and the
 * Device flags. setAlarmConfig renders the config and finishes with showEmpty, which renders the
 * light and siren rows for both kinds of device. Most async callbacks check isViewAttached before
 * touching the view.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AlarmConfigView;
import app.device.settings.contract.AlarmOptionView;
import app.device.settings.contract.AlarmProgramView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class HumanDetectionPresenter extends DevicePresenter<AlarmConfigView, AlarmOptionView>
        implements AlarmProgramView {
    // 定义当前的程序列表
    private List<QvDeviceAlarmProgramInfo> mCurrentProgramList = new ArrayList<>();
    /**
     * Null until showProgramList succeeds, and reset to null when a load fails. While it is null,
     * edits on the new-settings path report error -1 without saving.
     */
    private QvAlarmConfig alarmConfig;

    public HumanDetectionPresenter(AlarmConfigView model, AlarmOptionView view) {
        super(model, view);
    }

    /**
     * Each row is shown only when detection is enabled and the device supplied that value.
     * Sensitivity counts from 1, so a sensitivity of 3 selects option index 2.
     */
    private void setAlarmConfig() {
        if (alarmConfig == null) return;
        getView().setHumanDetectionState(alarmConfig.getEnable());
        if (alarmConfig.getEnable() && alarmConfig.getTrack() != null) {
            // 设置是否轨迹追踪（仅在设备支持且已启用侦测时显示）
            getView().setHumanTraceVisible(true);
            getView().setHumanTraceState(alarmConfig.getTrack());
        } else {
            getView().setHumanTraceVisible(false);
        }
        if (!alarmConfig.getEnable() || alarmConfig.getSensitivity() == null) {
            // 关闭则隐藏灵敏度设定
            getView().setSensitivityVisible(false);

        } else {
            // 设置灵敏度设定（仅在设备支持且已启用侦测时显示）
            getView().selectOption(alarmConfig.getSensitivity() - 1);
            getView().setSensitivityVisible(true);
        }
        if (alarmConfig.getEnable() && alarmConfig.getScheduleList() != null) {
            // 设置侦测计划设定（仅在设备支持且已启用侦测时显示）
            getView().setAlarmProgramVisible(true);
            // Rebuilt from the config's schedules on every render, so the view gets exactly the
            // loaded entries.
            mCurrentProgramList.clear();
            for (QvAlarmConfig.Schedule schedule : alarmConfig.getScheduleList()) {
                QvDeviceAlarmProgramInfo info = new QvDeviceAlarmProgramInfo(schedule.isEnable(), schedule.getWeek(), schedule.getStart(), schedule.getEnd());
                mCurrentProgramList.add(info);
            }
            getView().showAlarmPrograms(mCurrentProgramList);

        } else {
            // 关闭则隐藏侦测计划设定
            getView().setAlarmProgramVisible(false);
        }
        showEmpty();
    }

    @Override
    public void toggleHumanDetection() {
        // 切换人形侦测开关
        Device device = getDevice();
        // The target state is the opposite of the Device flag, not of alarmConfig.
        boolean isHumanDetectionEnable = !device.isHumanDetection();

        // 检查运动侦测是否已启用
        if (isHumanDetectionEnable && getDevice().isMotionDetection()) {
            // Enabling while motion detection is on only shows the conflict dialog. onProgramAdded
            // turns motion detection off and then calls this method again.
            getView().showConflictDialog();
            return;
        }
        if (device.getDeviceAbility().isSupportNewAlarmSetting()) {
            if (alarmConfig == null) {
                getView().showError(-1);
                return;
            }
            getView().showLoading();
            alarmConfig.setEnable(isHumanDetectionEnable);
            getModel().saveAlarmConfig(alarmConfig, resultCode -> {
                if (!isViewAttached()) return;
                if (resultCode == 0) {
                    device.setHumanDetection(isHumanDetectionEnable);
                    device.update();
                    // Enabling reloads the config through showProgramList, which also hides the
                    // loading state. Disabling just redraws from the local config.
                    if (isHumanDetectionEnable) {
                        // 若开启，直接加载侦测计划
                        showProgramList();
                    } else {
                        // 取消加载动画
                        getView().hideLoading();
                        // 关闭，直接更新面板UI
                        setAlarmConfig();
                    }
                } else {
                    // 取消加载动画
                    getView().hideLoading();
                }
            });
        } else {
            getView().showLoading();
            // 保存侦测状态
            getModel().setLightAlarm(isHumanDetectionEnable, wrapLoadListener((SimpleLoadListener) resultCode -> {
                // showError is called with every result code, 0 included, before the failure
                // check.
                getView().showError(resultCode);
                if (resultCode != 0) return; // 设置失败时直接返回
                // 更新设备的人形侦测设置并刷新UI
                device.setHumanDetection(isHumanDetectionEnable);
                device.update();
                showEmpty();

            }));
        }
    }


    @Override
    public void showProgramList() {
        // On success it stores the config, renders it, and copies its enable flag into the Device
        // so the two agree.
        getView().showLoading();
        getModel().loadAlarmConfig(qvResult -> {
            if (!isViewAttached()) return;
            // 取消加载动画
            getView().hideLoading();
            // 显示侦测计划
            if (qvResult.getCode() == 0) {
                alarmConfig = qvResult.getResult();
                setAlarmConfig();
                Device device =  getDevice();
                device.setHumanDetection(alarmConfig.getEnable());
                device.update();
            } else {
                getView().showError(qvResult.getCode());
                alarmConfig = null;
            }
        });

    }

    @Override
    public void showEmpty() {
        // 设定默认选项是否可选
        // 获取当前设备的详细信息
        Device device = getDevice();
        // On the new-settings path the enabled state comes from alarmConfig, and is false when
        // nothing is loaded. Otherwise it comes from the Device, which also drives the detection
        // and trace rows here.
        boolean humanDetectionIsEnable = false;
        if (alarmConfig != null && alarmConfig.getEnable()) {
            humanDetectionIsEnable = true;
        }
        if (!device.getDeviceAbility().isSupportNewAlarmSetting()) {
            humanDetectionIsEnable = device.isHumanDetection();
            getView().setHumanTraceVisible(humanDetectionIsEnable);
            getView().setHumanDetectionState(humanDetectionIsEnable);
            getView().setHumanTraceState(device.isHumanTrace());
        }
        // 根据设备支持的能力配置UI显示
        if (device.getHumanDetectionAlarmConfig().getAlarmLight() != null) {
            // The light row is visible only when the device reports an alarm-light value and
            // detection is on. Its state is set even while the row is hidden.
            getView().setAlarmLightVisible(humanDetectionIsEnable);
            getView().setAlarmLightState(device.getHumanDetectionAlarmConfig().getAlarmLight());
        } else {
            getView().setAlarmLightVisible(false);
        }

        if (device.getHumanDetectionAlarmConfig().getSiren() != null) {
            // Same rule as the alarm-light row above.
            getView().setSirenVisible(humanDetectionIsEnable);
            getView().setSirenState(device.getHumanDetectionAlarmConfig().getSiren());
        } else {
            getView().setSirenVisible(false);
        }
    }

    @Override
    public void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmProgramsList) {
        // Needs a loaded config with a schedule list. That list is emptied and refilled in the
        // given order, so an empty input saves no schedules.
        if (alarmConfig == null || alarmConfig.getScheduleList() == null) {
            getView().showError(-1);
            return;
        }
        getView().showLoading();
        alarmConfig.getScheduleList().clear();
        for (QvDeviceAlarmProgramInfo info : alarmProgramsList) {
            QvAlarmConfig.Schedule schedule = new QvAlarmConfig.Schedule(info.getEnabled(), info.getDay(), info.getStartTime(), info.getEndTime());
            alarmConfig.getScheduleList().add(schedule);
        }
        getModel().saveAlarmConfig(alarmConfig, resultCode -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (resultCode == 0) {
                getView().showToastRes(R.string.key_save_success);
            } else {
                getView().showMessage(resultCode, R.string.key_save_fail);
            }
        });
    }

    @Override
    public void toggleSiren() {
        // 切换按钮状态
        boolean soundAlarmEnable = !getDevice().getHumanDetectionAlarmConfig().getSiren();
        // The new siren value is the opposite of the Device's current one. The Device and rows are
        // updated only inside the listener passed to wrapLoadListenerWithView.
        getModel().setSoundAlarm(soundAlarmEnable, wrapLoadListenerWithView(getView(), resultCode -> {
            // 更新 HumanDetectionAlarmConfig 的 Siren 值
            getDevice().getHumanDetectionAlarmConfig().setSiren(soundAlarmEnable);

            // 更新UI
            showEmpty();
        }));
    }

    @Override
    public void toggleAlarmLight() {
        // 切换按钮状态
        boolean alarmLightEnable = !getDevice().getHumanDetectionAlarmConfig().getAlarmLight();
        // 保存新设置
        getModel().setAlarmSwitch(alarmLightEnable, wrapLoadListenerWithView(getView(), resultCode -> {
            // 更新 HumanDetectionAlarmConfig 的 AlarmLight 值
            getDevice().getHumanDetectionAlarmConfig().setAlarmLight(alarmLightEnable);

            // 更新UI
            showEmpty();
        }));
    }

    @Override
    public void onProgramAdded() {
        getView().showLoading();
        // Turns motion detection off while keeping the Device's current motion sensitivity. On
        // success it clears the local motion flag, so the repeated toggleHumanDetection passes its
        // conflict check.
        getModel().setAlarmEnabled(false, getDevice().getMotionDetectionSensitivity(), resultCode -> {
            if (!isViewAttached()) return;
            if (resultCode == 0) {
                // 关闭运动侦测后再切换人形侦测
                getDevice().setMotionDetection(false);
                toggleHumanDetection();
            } else {
                // 取消加載轉圈
                getView().hideLoading();
                getView().showError(resultCode);
            }
        });
    }

    @Override
    public void toggleHumanTrace() {
        // 切换人形追踪开关
        Device device = getDevice();
        if (device.getDeviceAbility().isSupportNewAlarmSetting()) {
            if (alarmConfig == null) {
                getView().showError(-1);
                return;
            }
            getView().showLoading();
            // Tracking is flipped in the config before saving, but the view's trace switch changes
            // only on result code 0.
            alarmConfig.setTrack(!alarmConfig.getTrack());
            getModel().saveAlarmConfig(alarmConfig, resultCode -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showError(resultCode);
                if (resultCode == 0) {
                    getView().setHumanTraceState(alarmConfig.getTrack());
                }
            });
        } else {
            getView().showLoading();

            // The legacy path flips the Device's trace flag and saves it through setPushAlarm.
            boolean humanTraceIsEnable = !device.isHumanTrace();
            // 保存追踪状态
            getModel().setPushAlarm(humanTraceIsEnable, wrapLoadListener((SimpleLoadListener) resultCode -> {
                getView().showError(resultCode);
                if (resultCode != 0) return;

                // 更新设备的人形追踪设置并刷新UI
                device.setHumanTrace(humanTraceIsEnable);
                device.update();
                showEmpty();

            }));
        }
    }

    @Override
    public void setProgramItem(int pos, MotionDetectionPresenter.SensitivityCallback callback) {
        if (alarmConfig == null) {
            getView().showError(-1);
            return;
        }
        getView().showLoading();
        // Stores pos as the sensitivity value as given, then saves the whole config. The callback
        // runs only on result code 0.
        alarmConfig.setSensitivity(pos);
        getModel().saveAlarmConfig(alarmConfig, resultCode -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (resultCode == 0) {
                callback.callback();
            } else {
                getView().showMessage(resultCode, context.getString(R.string.key_setup_fail));
            }
        });
    }

}
