/*
 * Renames, loads, adds and deletes smart switches in a room through the model, caching loaded
 * switch info on the device. Each method turns on a loading state before its model call, and each
 * callback returns early if the view is detached. A failed rename writes the names from
 * originalNames back into the cached info. Adding a switch chains a reload of switch info, so the
 * device cache is updated before the view starts pairing.
 */
package app.device.settings.presenter;

import app.device.settings.contract.LinkModeView;
import app.device.settings.contract.SmartSwitchNameView;
import app.device.settings.contract.SmartSwitchView;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class SmartSwitchRenamePresenter extends DevicePresenter<SmartSwitchView, LinkModeView> implements SmartSwitchNameView {

    public SmartSwitchRenamePresenter(SmartSwitchView mView, LinkModeView responseView) {
        super(mView, responseView);
    }

    @Override
    public void renameSwitches(QvDeviceModifySmartSwitchName renameRequest, HashMap<Integer, String> originalNames) {
        DebugLog.info(renameRequest.toString());
        getView().showLoading();
        // Only a non-zero code is treated as failure; zero shows the success toast.
        getModel().renameSwitch(renameRequest, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                // Only the first rename entry's room is used. Each originalNames key is taken as a
                // switch number in that room.
                int roomNumber = renameRequest.getRenameList().get(0).getRoomNumber();
                for (Map.Entry<Integer, String> entry : originalNames.entrySet()) {
                    DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
                    // Each switch is looked up in the device's cached smart switch info and given
                    // back its name from originalNames.
                    getDevice().getSmartSwitchInfo().getSwitch(roomNumber, entry.getKey()).setName(entry.getValue());
                }
                // Called after the cached names are restored, so the view can redraw from the
                // cache.
                getView().onRenameFailed();
                getView().showError(code);
            } else {
                getView().showToastRes(R.string.key_modify_name_success);
            }
        });
    }

    @Override
    public void loadSwitches() {
        // Uses setSwitchesLoading instead of showLoading. It is turned off when the result
        // arrives, whether or not the load failed.
        getView().setSwitchesLoading(true);
        getModel().loadSwitchInfo(result -> {
            if (!isViewAttached()) return;
            getView().setSwitchesLoading(false);
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
            } else {
                getDevice().setSmartSwitchInfo(result.getResult());
                getView().onSwitchesLoaded();
            }
        });
    }

    @Override
    public void addSwitch(int roomNumber) {
        getView().showLoading();
        getModel().addSwitch(roomNumber, code -> {
            if (!isViewAttached()) return;
            // A failed add hides loading here because no reload follows.
            if (code != 0) {
                getView().hideLoading();
                getView().showError(code);
            } else {
                // The switch info is reloaded only after addSwitch succeeds. Loading stays
                // visible across both calls and hides in the last callback reached.
                getModel().loadSwitchInfo(result -> {
                    if (!isViewAttached()) return;
                    getView().hideLoading();
                    if (result.getCode() != 0) {
                        getView().showError(result.getCode());
                    } else {
                        getDevice().setSmartSwitchInfo(result.getResult());
                        getView().onPairingStarted();
                    }
                });
            }
        });
    }

    @Override
    public void deleteSwitch(int roomNumber, int switchNumber) {
        getView().showLoading();
        // On success the view gets the deleted switch number. The cached switch info is not
        // reloaded here.
        getModel().deleteSwitch(roomNumber, switchNumber, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
            } else {
                getView().onSwitchDeleted(switchNumber);
            }
        });
    }
}
