/*
 * Renames one switch of a smart-switch device and its channels in a single request. setArrayValues
 * turns the values array into a rename list, sends it through the model and calls onFinish on
 * success.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ArrayValueView;
import app.device.settings.contract.FinishView;
import app.device.settings.contract.SwitchRenameView;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.Arrays;

public class SwitchRenamePresenter extends DevicePresenter<SwitchRenameView, FinishView> implements ArrayValueView {
    public SwitchRenamePresenter(SwitchRenameView model, FinishView view) {
        super(model, view);
    }

    @Override
    public void setArrayValues(int roomNumber, int switchNumber, String[] values) {
        DebugLog.info(Arrays.toString(values));
        getView().showLoading();
        QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName = new QvDeviceModifySmartSwitchName();
        // Index 0 becomes a type-2 entry with channel number -1, and each later index i becomes a
        // type-3 entry with channel number i - 1. Example: {"Hall", "Left", "Right"} gives Hall
        // with channel -1, then Left with 0 and Right with 1.
        for (int i = 0; i < values.length; i++) {
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setType(i == 0 ? 2 : 3);
            rename.setRoomNumber(roomNumber);
            rename.setSwitchNumber(switchNumber);
            rename.setSwitchChannelNumber(i - 1);
            rename.setName(values[i]);
            qvDeviceModifySmartSwitchName.getRenameList().add(rename);
        }
        // An empty values array sends no request.
        if (qvDeviceModifySmartSwitchName.getRenameList().size() <= 0) {
            getView().hideLoading();
            return;
        }
        getModel().renameSwitch(qvDeviceModifySmartSwitchName, code -> {
            // Loading stays shown until the reply, and a detached view gets no update.
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code == 0) {
                getView().onFinish();
            } else {
                getView().showError(code);
            }
        });
    }
}
