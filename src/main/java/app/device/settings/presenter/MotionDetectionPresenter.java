/*
 * Drives the motion-detection settings: the detection switch, mobile tracking, siren, alarm light,
 * sensitivity and the alarm program list. Each toggle sends one request through the model and, on
 * success, writes the new state onto the shared Device and redraws every switch through
 * showMotionState. motionDetectionEnabled is a local copy of the device flag that showRefresh
 * reloads. Turning detection on while human detection is active is refused; onProgramsLoaded turns
 * human detection off and then runs toggleMotionDetection again.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AlarmOutputView;
import app.device.settings.contract.AlarmProgramListView;
import app.device.settings.contract.AlarmProgramView2;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MotionDetectionPresenter extends DevicePresenter<AlarmProgramView2, AlarmOutputView> implements AlarmProgramListView {
    /**
     * Local copy of the device's motion-detection flag. Most switches follow it, and it flips only
     * after a successful request.
     */
    private boolean motionDetectionEnabled = false;
    private List<QvDeviceAlarmProgramInfo> alarmPrograms = new ArrayList<>();

    public MotionDetectionPresenter(AlarmProgramView2 model, AlarmOutputView view) {
        super(model, view);
    }

    /**
     * Pushes the whole switch state to the view in one pass, and each handler calls it after a
     * change. For the siren and alarm-light pairs, a null config value means only the first call
     * runs, with false. Otherwise the first call follows motionDetectionEnabled and the second
     * carries the stored value.
     */
    private void showMotionState() {
        Device device = getDevice();
        DebugLog.info("motion detection switch : " + motionDetectionEnabled);
        getView().setOutputBuzzer(motionDetectionEnabled);
        getView().setOutputOn(motionDetectionEnabled);
        getView().setOutputAlarm(device.isMoveDetection());
        // True only when detection is on and the device ability reports mobile tracking support.
        getView().setOutputManual(motionDetectionEnabled && device.getDeviceAbility().isSupportMobileTracking());
        if (device.getMotionAlarmConfig().getSiren() != null) {
            getView().setOutputLatch(motionDetectionEnabled);
            getView().setOutputEnabled(device.getMotionAlarmConfig().getSiren());
        } else {
            getView().setOutputLatch(false);
        }
        if (device.getMotionAlarmConfig().getAlarmLight() != null) {
            getView().setOutputDelay(motionDetectionEnabled);
            getView().setOutputInverted(device.getMotionAlarmConfig().getAlarmLight());
        } else {
            getView().setOutputDelay(false);
        }
    }

    @Override
    public void showEmpty() {
        // The cached list is shown before the fresh one loads.
        List<QvDeviceAlarmProgramInfo> alarmProgramList = getDevice().getAlarmProgramInfo();
        if (alarmProgramList != null) {
            alarmPrograms.clear();
            alarmPrograms.addAll(alarmProgramList);
            getView().showOutputs(alarmPrograms);
        }
        getView().showLoading();
        getModel().loadProgramList(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            // On a non-zero code the shown list and the device's list stay as they were, and no
            // error is shown.
            if (result.getCode() != 0) return;
            alarmPrograms.clear();
            alarmPrograms.addAll(result.getResult());
            getDevice().setAlarmProgramInfo(alarmPrograms);
            getView().showOutputs(alarmPrograms);
        });
    }

    @Override
    public void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> programs) {
        getView().showLoading();
        getModel().saveProgramList(programs, wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0) {
                getView().showToastRes(R.string.key_save_success);
            } else {
                getView().showMessage(code, R.string.key_save_fail);
            }
        }));
    }

    @Override
    public void showRefresh() {
        motionDetectionEnabled = getDevice().isMotionDetection();
        showMotionState();
    }

    @Override
    public void toggleMobileTracking() {
        getView().showLoading();
        // The new value is the inverse of the device flag, not of anything in the view.
        boolean enabled = !getDevice().isMoveDetection();
        getModel().setPushEnabled(enabled, wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0) {
                getDevice().setMoveDetection(enabled);
                getDevice().update();
                showMotionState();
            } else {
                getView().showError(code);
            }
        }));
    }

    @Override
    public void toggleMotionDetection() {
        final boolean enabled = !motionDetectionEnabled;
        // Only enabling conflicts with human detection, and turning detection off is never blocked
        // here.
        if (enabled && getDevice().isHumanDetection()) {
            getView().showHumanDetectionConflictDialog();
            return;
        }
        getView().showLoading();
        getModel().setProgramEnabled(enabled, getDevice().getMotionDetectionSensitivity(), wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0) {
                motionDetectionEnabled = enabled;
                getDevice().setMotionDetection(motionDetectionEnabled);
                showMotionState();
            } else {
                // This still holds the old value, so it tells which way the change failed: true
                // means turning off failed.
                if (motionDetectionEnabled) {
                    getView().showMessage(code, context.getString(R.string.key_motion_detection_fail_to_turn_off));
                } else {
                    getView().showMessage(code, context.getString(R.string.key_motion_detection_fail_to_turn_on));
                }
            }
        }));
    }

    @Override
    public void toggleSiren() {
        final boolean enabled = !getDevice().getMotionAlarmConfig().getSiren();
        getModel().setMotionEnabled(enabled, wrapLoadListenerWithView(getView(), code -> {
            getDevice().getMotionAlarmConfig().setSiren(enabled);
            showMotionState();
        }));
    }

    @Override
    public void toggleAlarmLight() {
        final boolean enabled = !getDevice().getMotionAlarmConfig().getAlarmLight();
        getModel().setAlarmEnabled(enabled, wrapLoadListenerWithView(getView(), code -> {
            getDevice().getMotionAlarmConfig().setAlarmLight(enabled);
            showMotionState();
        }));
    }

    /**
     * showProgramItem calls this after a successful sensitivity change, before the sensitivity is
     * stored on the device.
     */
    public interface SensitivityCallback {
        void callback();
    }

    @Override
    public void onProgramsLoaded() {
        getView().showLoading();
        // Human detection is turned off first, then toggleMotionDetection retries enabling motion
        // detection.
        getModel().setSoundEnabled(false, code -> {
            if (!isViewAttached()) return;
            if (code == 0) {
                getDevice().setHumanDetection(false);
                // Human detection is now false on the device, so the conflict check in
                // toggleMotionDetection passes.
                toggleMotionDetection();
            } else {
                getView().hideLoading();
                getView().showError(code);
            }
        });
    }

    @Override
    public void showProgramItem(int sensitivity, SensitivityCallback callback) {
        getView().showLoading();
        // Every sensitivity change is sent with enabled set to true.
        getModel().setProgramEnabled(true, sensitivity, wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0) {
                callback.callback();
                getDevice().setMotionDetectionSensitivity(sensitivity);
            } else {
                getView().showMessage(code, context.getString(R.string.key_setup_fail));
            }
        }));
    }
}
