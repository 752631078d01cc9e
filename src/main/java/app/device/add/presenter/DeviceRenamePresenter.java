/*
 * Renames a device through the model's loadDeviceInfo. On code 0 the local Device is renamed and
 * saved, its settings are synced if it still needs initial config, and a change event carrying its
 * cid is posted.
 */
package app.device.add.presenter;

import device.add.view.DeviceIdView;
import device.add.view.DeviceInfoLoader;
import device.add.view.DeviceManageView;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import org.greenrobot.eventbus.EventBus;

public class DeviceRenamePresenter extends DevicePresenter<DeviceInfoLoader, DeviceManageView> implements DeviceIdView {

    public DeviceRenamePresenter(DeviceInfoLoader model, DeviceManageView view) {
        super(model, view);
    }

    @Override
    public void showDeviceId(String name) {
        // An empty name is ignored, without showing loading.
        if (name.length() == 0) return;
        getView().showLoading();
        Device device = getDevice();
        getModel().loadDeviceInfo(name, code -> {
            // The local record is updated before the attach check, so a successful rename is saved
            // even if the screen is gone.
            if (code == 0) {
                device.setDeviceName(name);
                device.update();
            }
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code == 0) {
                if (device.isNeedInitConfigDevice()) {
                    DeviceManager.getInstance().syncDeviceSettings(device);
                }
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                // The view state that follows depends on isDefaultAuthCode: true shows the empty
                // state, false the no-network state.
                if (device.isDefaultAuthCode()) {
                    getView().showEmptyState();
                } else {
                    getView().showNoNetwork();
                }
            } else {
                getView().showError(code);
            }
        });
    }

}
