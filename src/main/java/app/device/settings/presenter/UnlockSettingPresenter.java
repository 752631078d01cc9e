/*
 * Presenter for unlock settings. loadScene sets switches from device abilities and permissions.
 * hideScene toggles the no-password unlock flag, requiring a password change before an owned
 * device can turn it off. onSceneChanged runs DeviceManager's default-password check and then
 * notifies the view.
 */
package app.device.settings.presenter;

import app.device.settings.contract.FlagView;
import app.device.settings.contract.SceneView;
import app.device.settings.contract.SwitchStateView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;

public class UnlockSettingPresenter extends DevicePresenter<FlagView, SwitchStateView> implements SceneView {

    public UnlockSettingPresenter(FlagView flagView, SwitchStateView switchStateView) {
        super(flagView, switchStateView);
    }

    @Override
    public void onSceneChanged() {
        (DeviceManager.getInstance()).
                checkIsDefaultPassword((BaseActivity) getView(), getDevice(), (LoadListener<Boolean>) result -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().onSwitchStateChanged();
                });
    }

    @Override
    public void loadScene() {
        // Switch 0 is always on, and setSwitchK mirrors the device's no-password unlock state.
        getView().setSwitchAt(0, true);
        getView().setSwitchK(getDevice().isDeviceSwitchStateNoPasswordUnlock());
        getView().setSwitchAt(1,getDevice().getDeviceAbility().isSupportNoLoginShare()
                && !getDevice().isShareDevice()
                && getDevice().isBindDevice());
        getView().setSwitchAt(2,getDevice().getDeviceAbility().isSupportQrCodeUnlock()
                && getDevice().getDevicePermissionInfo().allowUnlock());

    }

    @Override
    public void hideScene() {
        // If no-password unlock is off, it clears the unlock password and turns the flag on. If it
        // is on for a shared device, it turns the flag off directly. If it is on for an owned
        // device, it waits for DeviceManager.requirePasswordChanged before turning the flag off.
        if (!getDevice().isDeviceSwitchStateNoPasswordUnlock()){
            getDevice().setUnlockPassword("");
            getModel().setFlag(true);
            getView().setSwitchK(true);
        } else if (getDevice().isShareDevice()){
            getModel().setFlag(false);
            getView().setSwitchK(false);
        }
        else{
            (DeviceManager.getInstance()).requirePasswordChanged((BaseActivity) getView().getActivity(),
                    getDevice(), wrapLoadListener((SimpleLoadListener) code -> {
                        getModel().setFlag(false);
                        getView().setSwitchK(false);
                    }));
        }
    }
}
