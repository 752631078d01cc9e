/*
 * Shows and toggles seven alarm push channels for one device. retry sends each channel's support
 * flag from the device ability to the view. It then draws the cached alarm states, asks the model
 * to reload alarm state, and redraws the states when that load returns. toggleAlarmPush flips one
 * channel on the state object from newInstance and saves it through the model. On success it
 * redraws the states; on failure it shows the error code. Both methods depend on the slot order
 * given in the class comment.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AlarmStateView;
import app.device.settings.contract.ChannelFlagView;
import app.device.settings.contract.RetryView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

/**
 * Channel slots 0 to 6 mean the same alarm type in retry, showPushStatus and toggleAlarmPush:
 * motion, call, zone, cry, human, PIR, tamper. Reordering one list without the others mismatches
 * flags, states and toggles.
 */
public class AlarmPushPresenter extends DevicePresenter<AlarmStateView, ChannelFlagView> implements RetryView {

    public AlarmPushPresenter(AlarmStateView mView, ChannelFlagView retry) {
        super(mView, retry);
    }

    /**
     * Reads the device's cached alarm state, so the view shows whatever the last load or save left
     * there. It sets channel states only, never support flags.
     */
    private void showPushStatus() {
        DebugLog.info("showAllPushStatus");
        DeviceAlarmState alarmState = getDevice().getDeviceAlarmState();
        getView().setChannelState(0, alarmState.isEnableMotion());
        getView().setChannelState(1, alarmState.isEnableCall());
        getView().setChannelState(2, alarmState.isEnableZone());
        getView().setChannelState(3, alarmState.isEnableCryDetection());
        getView().setChannelState(4, alarmState.isEnableHumanDetection());
        getView().setChannelState(5, alarmState.isEnablePirDetection());
        getView().setChannelState(6, alarmState.isEnableTamper());
    }

    @Override
    public void retry() {
        DeviceAbility ability = getDevice().getDeviceAbility();
        getView().setChannelFlag(0, ability.isSupportMotion());
        getView().setChannelFlag(1, ability.isSupportCall());
        getView().setChannelFlag(2, ability.isSupportZoneAlarm());
        getView().setChannelFlag(3, ability.isSupportCryDetection());
        getView().setChannelFlag(4, ability.isSupportHumanDetection());
        getView().setChannelFlag(5, ability.isSupportPir());
        getView().setChannelFlag(6, ability.isSupportTamperAlarm());
        // Cached states are drawn before the reload starts, so the view shows values while
        // loading.
        showPushStatus();
        getView().showLoading();
        // The callback ignores errorCode and redraws the states from the device cache in every
        // case.
        getModel().loadAlarmState(wrapLoadListener((SimpleLoadListener) errorCode -> showPushStatus()));
    }

    @Override
    public void toggleAlarmPush(int count) {
        // The flip is applied to the object returned by newInstance, not to the cached alarm state
        // itself.
        DeviceAlarmState state = getDevice().getDeviceAlarmState().newInstance();
        // Example: count 3 flips only cry detection. A count outside 0 to 6 matches no case, so
        // the state is saved unchanged.
        switch (count) {
            case 0:
                state.setEnableMotion(!state.isEnableMotion());
                break;
            case 1:
                state.setEnableCall(!state.isEnableCall());
                break;
            case 2:
                state.setEnableZone(!state.isEnableZone());
                break;
            case 3:
                state.setEnableCryDetection(!state.isEnableCryDetection());
                break;
            case 4:
                state.setEnableHumanDetection(!state.isEnableHumanDetection());
                break;
            case 5:
                state.setEnablePirDetection(!state.isEnablePirDetection());
                break;
            case 6:
                state.setEnableTamper(!state.isEnableTamper());
                break;
        }

        getView().showLoading();
        getModel().saveAlarmState(state, wrapLoadListener((SimpleLoadListener) code -> {
            // Zero is success and redraws the states from the device's cached alarm state. Any
            // other code goes to the view as an error.
            if (code != 0) {
                getView().showError(code);
            } else {
                showPushStatus();
            }
        }));
    }
}
