/*
 * Controls smart switches: it toggles a channel, renames channels, calls the model's deleteSwitch
 * with a room and mode, and loads the switch list. infoLoaded starts at 0 and is set to 1 only in
 * the onSwitchModeDone callback; tryStartRequest reads it as a gate for the other requests. Each
 * request shows loading and calls the model. If the view is still attached when the callback runs,
 * it hides loading and reports the error code or the success.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AlarmSettingsView;
import app.device.settings.contract.SmartSwitchControlView;
import app.device.settings.contract.SwitchModeView;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class SmartSwitchPresenter2 extends DevicePresenter<SmartSwitchControlView, AlarmSettingsView> implements SwitchModeView {

    /**
     * 0 until the list load started by onSwitchModeDone has returned, then 1, even if that load
     * failed.
     */
    private int infoLoaded = 0;

    public SmartSwitchPresenter2(SmartSwitchControlView mView, AlarmSettingsView responseView) {
        super(mView, responseView);
    }

    /**
     * Returns true while infoLoaded is 0, after hiding the alarm dialog, and callers then return
     * without a request. It returns false once infoLoaded is set, so the request goes ahead.
     */
    private boolean tryStartRequest() {
        if (infoLoaded != 0) return false;
        getView().hideAlarmDialog();
        return true;
    }

    @Override
    public void setSwitchChannel(int roomNumber, int switchNumber, QvDeviceSmartSwitchInfo.SwitchChannel switchChannel) {
        // A null channel is ignored before the gate is checked.
        if (switchChannel == null) return;
        if (tryStartRequest()) return;
        getView().showLoading();
        QvDeviceSmartSwitchControl control = new QvDeviceSmartSwitchControl();
        control.setRoomNumber(roomNumber);
        control.setSwitchNumber(switchNumber);
        control.setSwitchChannelNumber(switchChannel.getNumber());
        // Asks for the opposite of the channel's current state. The local state is flipped only
        // when the code is 0. Example: a channel with state true sends open=false and becomes
        // false on success.
        control.setOpen(!switchChannel.isState());
        getModel().applySmartSwitchControl(control, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
            } else {
                switchChannel.setState(!switchChannel.isState());
                getView().onAlarmReset();
            }
        });
    }

    @Override
    public void saveSwitchModes(QvDeviceModifySmartSwitchName control, HashMap<Integer, String> nameMap) {
        if (tryStartRequest()) return;
        DebugLog.info(control.toString());
        getView().showLoading();
        getModel().renameSmartSwitchControl(control, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                // On a non-zero code, the names in nameMap are written back into the cached
                // channels of the switch named by the first rename entry. Keys are matched to
                // channel numbers. The view then gets onAlarmSaved and the error.
                QvDeviceSmartSwitchInfo info = getDevice().getSmartSwitchInfo();
                QvDeviceSmartSwitchInfo.Switch switchSwitch = info.getSwitch(control.getRenameList().get(0).getRoomNumber(), control.getRenameList().get(0).getSwitchNumber());
                for (Map.Entry<Integer, String> entry : nameMap.entrySet()) {
                    DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
                    for (QvDeviceSmartSwitchInfo.SwitchChannel channel : switchSwitch.getSwitchChannelList()) {
                        if (channel.getNumber() == entry.getKey()) {
                            channel.setName(entry.getValue());
                            break;
                        }
                    }
                }
                getView().onAlarmSaved();
                getView().showError(code);
            } else {
                getView().showToastRes(R.string.key_modify_name_success);
            }
        });
    }

    @Override
    public void onSwitchModeDone() {
        // setAlarmOn(true) is undone by setAlarmOn(false) in the callback, whatever the result
        // code.
        getView().setAlarmOn(true);
        getModel().loadSmartSwitchList(result -> {
            if (!isViewAttached()) return;
            infoLoaded = 1;
            getView().setAlarmOn(false);
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
            } else {
                getDevice().setSmartSwitchInfo(result.getResult());
                getView().showAlarmDialog();
            }
        });
    }

    @Override
    public void setSwitchMode(int roomNumber, int mode) {
        if (tryStartRequest()) return;
        getView().showLoading();
        // mode is passed as the second argument of the model's deleteSwitch. On success the same
        // value goes to setAlarmLevel.
        getModel().deleteSwitch(roomNumber, mode, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
            } else {
                getView().setAlarmLevel(mode);
            }
        });
    }
}
