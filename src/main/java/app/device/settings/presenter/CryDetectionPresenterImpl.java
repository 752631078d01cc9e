/*
 * Shows and changes a device's cry-detection switch and sensitivity. Both changes go through one
 * model call that sends the pair (enabled, sensitivity), taking the unchanged field from the
 * cached device. On result 0 the cache is updated, persisted and redrawn.
 */
package app.device.settings.presenter;

import app.device.settings.contract.CameraLinkView;
import app.device.settings.contract.DeviceAlarmView;
import app.device.settings.contract.TalkModeView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;

public class CryDetectionPresenterImpl extends DevicePresenter<CameraLinkView, DeviceAlarmView> implements TalkModeView {

    public CryDetectionPresenterImpl(CameraLinkView model, DeviceAlarmView view) {
        super(model, view);
        // Renders the cached state at construction, before any remote reply.
        refreshCryState();
    }

    private void refreshCryState() {
        getView().setAlarmChannel(getDevice().isCryDetection(), getDevice().getCrySensitivity());
    }

    @Override
    public void toggleCryDetection() {
        Device device = getDevice();
        // Example: with detection currently on, false is sent together with the cached
        // sensitivity.
        boolean enable = !device.isCryDetection();
        getView().showLoading();
        getModel().setLinkState(enable, device.getCrySensitivity(), wrapLoadListener((SimpleLoadListener) res -> {
            // showError receives every result, including 0; the cache changes only on 0.
            getView().showError(res);
            if (res == 0) {
                device.setCryDetection(enable);
                device.update();
                refreshCryState();
            }
        }));
    }

    @Override
    public void setCrySensitivity(int mode) {
        Device device = getDevice();
        getView().showLoading();
        getModel().setLinkState(device.isCryDetection(), mode, wrapLoadListener((SimpleLoadListener) res -> {
            getView().showError(res);
            if (res == 0) {
                device.setCrySensitivity(mode);
                device.update();
                refreshCryState();
            }
        }));
    }


}
