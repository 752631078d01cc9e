/*
 * Renames a device through the model. On success it stores the name on the device, posts a
 * MessageDeviceChangeEvent with the device's cid and tells the view, and on failure it shows the
 * error code.
 */
package app.device.settings.presenter;

import app.mvp.BasePresenter;
import app.device.settings.contract.BaseDeviceView;
import app.device.settings.contract.DeviceAddView;
import app.device.settings.contract.ResultView;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceRenamePresenter extends BasePresenter<DeviceAddView, ResultView> implements BaseDeviceView {
    public DeviceRenamePresenter(DeviceAddView model, ResultView view) {
        super(model, view);
    }

    public void renameDevice(Device device, final String name) {
        // An empty name returns without a request or any feedback. A null name would throw here.
        if (name.length() == 0) return;

        getView().showLoading();
        getModel().addDevice(device, name, code -> {
            // The device is renamed and updated before the attachment check, so a successful
            // rename is kept even when the view has gone.
            if (code == 0) {
                device.setDeviceName(name);
                device.update();
            }
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code == 0) {
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                getView().onResult();
            } else {
                getView().showError(code);
            }
        });
    }
}
