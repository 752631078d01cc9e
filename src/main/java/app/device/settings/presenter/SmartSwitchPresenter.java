/*
 * Loads, saves and renames the rooms and switches of a smart-switch device. onNamesSaved fetches
 * the current switch info, shows it and caches it on the device. showSwitchName saves a named
 * entry and then reloads through onNamesSaved. selectSwitch and saveSwitchNames each send one
 * request and report the result, and saveSwitchNames writes the old names back onto the device's
 * cached info when the rename fails.
 */
package app.device.settings.presenter;

import app.device.settings.contract.SmartSwitchDetailView;
import app.device.settings.contract.SmartSwitchEditView;
import app.device.settings.contract.SwitchNameView;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class SmartSwitchPresenter extends DevicePresenter<SmartSwitchEditView, SmartSwitchDetailView> implements SwitchNameView {
    public SmartSwitchPresenter(SmartSwitchEditView model, SmartSwitchDetailView view) {
        super(model, view);
    }

    @Override
    public void onNamesSaved() {
        // setDetailFlag brackets the load: true before the request and false once it returns,
        // whether it succeeded or not.
        getView().setDetailFlag(true);
        getModel().loadSmartSwitch(result -> {
            if (!isViewAttached()) return;

            getView().setDetailFlag(false);
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
                return;
            }
            getView().showSmartSwitch(result.getResult());
            getDevice().setSmartSwitchInfo(result.getResult());
        });
    }

    @Override
    public void selectSwitch(final int detailInt) {
        getView().showLoading();
        // The first argument is false and the name is empty, so only detailInt carries data. The
        // view gets the value only after the device accepts it.
        getModel().saveSmartSwitch(false, "", detailInt, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
                return;
            }
            getView().setDetailInt(detailInt);
        });
    }

    @Override
    public void showSwitchName(final String name) {
        getView().showLoading();
        getModel().saveSmartSwitch(true, name, 0, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
                return;
            }

            getView().showToastRes(R.string.key_add_success);
            // Reloads so the view and the device cache both get the current switch info.
            onNamesSaved();
        });
    }

    @Override
    public void saveSwitchNames(QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName, HashMap<Integer, String> originNameMap) {
        DebugLog.info(qvDeviceModifySmartSwitchName.toString());

        getView().showLoading();
        getModel().renameSmartSwitch(qvDeviceModifySmartSwitchName, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                // restore.
                for (Map.Entry<Integer, String> entry : originNameMap.entrySet()) {
                    DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
                    getDevice().getSmartSwitchInfo().getRoom(entry.getKey()).setName(entry.getValue());
                }
                getView().onDetailDone();
                getView().showError(code);
                return;
            }

            getView().showToastRes(R.string.key_modify_name_success);
        });
    }
}
