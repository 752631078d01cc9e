package app.device.settings.presenter;

import app.device.settings.contract.CryDetectionModel;
import app.device.settings.contract.CryDetectionPresenter;
import app.device.settings.contract.CryDetectionView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * Presenter for cry detection; the switch and sensitivity are always sent together.
 */
public class CryDetectionPresenterImpl extends DevicePresenter<CryDetectionModel, CryDetectionView> implements CryDetectionPresenter {

    public CryDetectionPresenterImpl(CryDetectionModel model, CryDetectionView view) {
        super(model, view);
        // Draws the current cached state as soon as the presenter is built.
        refreshCryState();
    }

    private void refreshCryState() {
        getView().showCryDetection(getDevice().isCryDetection(), getDevice().getCrySensitivity());
    }

    @Override
    public void onTalkSaved() {
        Device device = getDevice();
        boolean enable = !device.isCryDetection();
        getView().showLoading();
        // The current sensitivity is resent so only the enable flag changes.
        getModel().setCryDetection(enable, device.getCrySensitivity(), wrapLoadListener((SimpleLoadListener) res -> {
            getView().showError(res);
            // The result is shown either way, but the cache changes only on 0.
            if (res == 0) {
                device.setCryDetection(enable);
                device.update();
                refreshCryState();
            }
        }));
    }

    @Override
    public void setTalkMode(int mode) {
        Device device = getDevice();
        getView().showLoading();
        // The current enable flag is resent so only the sensitivity changes.
        getModel().setCryDetection(device.isCryDetection(), mode, wrapLoadListener((SimpleLoadListener) res -> {
            getView().showError(res);
            if (res == 0) {
                device.setCrySensitivity(mode);
                device.update();
                refreshCryState();
            }
        }));
    }


}
