/*
 * Edits the device's PIR sensor settings: on/off, sensitivity and schedules. refresh loads the
 * configuration into pirConfig. The toggle and sensitivity handlers change that object in place,
 * save it whole and put the old value back if the save fails, and onLoadComplete saves the object
 * as it stands. Every handler except refresh reads pirConfig, so refresh must have succeeded
 * before any of them runs.
 */
package app.device.settings.presenter;

import app.device.settings.contract.PirConfigView;
import app.device.settings.contract.PirConfigView2;
import app.device.settings.contract.ZoneView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class PirConfigPresenter extends DevicePresenter<PirConfigView2, PirConfigView> implements ZoneView {
    /**
     * Null until refresh succeeds. Each save sends this whole object.
     */
    private QvDevicePIRConfigInfo pirConfig;

    public PirConfigPresenter(PirConfigView2 model, PirConfigView view) {
        super(model, view);
    }

    @Override
    public void onLoadComplete() {
        getView().showLoading();
        getModel().savePirConfig(pirConfig, wrapLoadListener((SimpleLoadListener) code -> {
            if (code != 0) {
                getView().showError(code);
            } else {
                getView().onPirSaved();
            }
        }));
    }

    @Override
    public void togglePirEnabled() {
        // The flag is set before the request so the saved object carries it, and the failure
        // branch flips it back.
        final boolean enabled = !pirConfig.isEnable();
        pirConfig.setEnable(enabled);

        getView().showLoading();
        getModel().savePirConfig(pirConfig, wrapLoadListener((SimpleLoadListener) code -> {
            if (code != 0) {
                pirConfig.setEnable(!enabled);
                getView().showError(code);
            } else {
                getView().setPirEnabled(pirConfig.isEnable());
            }
        }));
    }

    @Override
    public void refresh() {
        // Shows off until the load completes, and it stays off if the load fails.
        getView().setPirEnabled(false);
        getView().showLoading();
        getModel().loadPirConfig(result -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (result.retSuccess()) {
                pirConfig = result.getResult();
                getView().setPirEnabled(pirConfig.isEnable());
                getView().showPirSchedules(pirConfig.getScheduleList());
                getView().setPirSensitivity(pirConfig.getSensitivity());
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void selectItem(int selectedItem) {
        // Kept so the failure branch can restore it.
        final int sensitivity = pirConfig.getSensitivity();
        pirConfig.setSensitivity(selectedItem);

        getView().showLoading();
        getModel().savePirConfig(pirConfig, wrapLoadListener((SimpleLoadListener) code -> {
            if (code != 0) {
                pirConfig.setSensitivity(sensitivity);
                getView().showError(code);
            } else {
                getView().setPirSensitivity(pirConfig.getSensitivity());
            }
        }));
    }
}
