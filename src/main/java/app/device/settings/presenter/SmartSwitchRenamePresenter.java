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
    public void showRenameResult(QvDeviceModifySmartSwitchName control, HashMap<Integer, String> nameMap) {
        DebugLog.info(control.toString());
        getView().showLoading();
        getModel().renameSwitch(control, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                // Only the first rename entry's room is used. Each nameMap key is taken as a
                // switch number in that room.
                int roomNumber = control.getRenameList().get(0).getRoomNumber();
                for (Map.Entry<Integer, String> entry : nameMap.entrySet()) {
                    DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
                    getDevice().getSmartSwitchInfo().getSwitch(roomNumber, entry.getKey()).setName(entry.getValue());
                }
                getView().onLinkReset();
                getView().showError(code);
            } else {
                getView().showToastRes(R.string.key_modify_name_success);
            }
        });
    }

    @Override
    public void clearSwitchNames() {
        getView().setLinkEnabled(true);
        getModel().loadSwitchInfo(result -> {
            if (!isViewAttached()) return;
            getView().setLinkEnabled(false);
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
            } else {
                getDevice().setSmartSwitchInfo(result.getResult());
                getView().showLinkDialog();
            }
        });
    }

    @Override
    public void showNameError(int roomNumber) {
        getView().showLoading();
        getModel().addSwitch(roomNumber, code -> {
            if (!isViewAttached()) return;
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
                        getView().onLinkSaved();
                    }
                });
            }
        });
    }

    @Override
    public void showSwitchName(int roomNumber, int switchNumber) {
        getView().showLoading();
        getModel().deleteSwitch(roomNumber, switchNumber, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
            } else {
                getView().setLinkMode(switchNumber);
            }
        });
    }
}
