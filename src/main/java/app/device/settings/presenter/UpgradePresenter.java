/*
 * Drives the firmware upgrade screen. requestUpgrade and onCancel query the upgrade status from
 * the model and branch on the status code. Progress arrives through a QvObservable returned by
 * startUpgrade or watchUpgradeProgress, with this presenter as the QvProgressCallBack. Only one
 * observable is held: stop() runs before a new one is created and again on destroy.
 */
package app.device.settings.presenter;

import app.device.settings.contract.DoneView;
import app.device.settings.contract.ModeView;
import app.device.settings.contract.UpgradeView;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;

public class UpgradePresenter extends DevicePresenter<UpgradeView, ModeView> implements DoneView, QvProgressCallBack {

    /**
     * Last reported progress position. It survives restarts of watching, so a new watch first
     * shows this value instead of 0.
     */
    private int progress = 0;

    /**
     * The active progress subscription, replaced each time watching or upgrading starts.
     */
    private QvObservable upgradeObservable;

    public UpgradePresenter(UpgradeView upgradeView, ModeView modeView) {
        super(upgradeView, modeView);
    }

    @Override
    public void requestUpgrade() {
        getView().showLoading();
        // Status 4 starts the upgrade, status 2 or 7 watches existing progress, and any other
        // status shows mode 2.
        getModel().loadUpgradeStatus(result -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (!result.retSuccess()) {
                getView().showError(result.getCode());
                return;
            }
            getView().setModeText(getDevice().getLatestVersion());
            switch (result.getResult().getStatus()) {
                case 4:
                    startUpgrade();
                    break;
                case 2:
                case 7:
                    queryUpgradeStatus();
                    break;
                default:
                    getView().setModeAt(2);
                    break;
            }
        });
    }

    @Override
    public void onCancel() {
        getView().setModeAt(0);
        Device mode = getDevice();
        getView().setModeText(mode.getLatestVersion());
        if (mode.getUpgradeStatus() == 4) {
            return;
        }
        getView().showLoading();
        getModel().loadUpgradeStatus(result -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (!result.retSuccess()) {
                getView().showError(result.getCode());
                return;
            }
            getView().setModeText(mode.getLatestVersion());
            switch (result.getResult().getStatus()) {
                // Unlike requestUpgrade, status 4 here does nothing.
                case 4:
                    return;
                case 2:
                case 7:
                    queryUpgradeStatus();
                    break;
                default:
                    getView().setModeAt(2);
                    break;
            }
        });
    }

    /**
     * Shows mode 1 with the remembered progress and stops any earlier observable before watching.
     */
    private void queryUpgradeStatus() {
        LogUtil.i("startQueryUpgrade");
        getView().setModeAt(1);
        getView().setMode(progress);
        stop();
        upgradeObservable = getModel().watchUpgradeProgress(this);
    }

    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getView().setModeAt(1);
        getView().setMode(progress);
        stop();
        upgradeObservable = getModel().startUpgrade(this);
    }

    /**
     * An observable that has already stopped is left referenced rather than cleared, until the
     * next assignment replaces it.
     */
    private void stop() {
        if (upgradeObservable != null) {
            if (!upgradeObservable.isStop()) {
                upgradeObservable.stop();
                upgradeObservable = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    @Override
    public void onFail(int errorId) {
        getView().onModeDone();
        getView().setModeAt(0);
    }

    @Override
    public void onProgress(int position) {
        this.progress = position;
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().setMode(position);
        getDevice().setUpgradeStatus(2);
    }

    @Override
    public void onSuccess() {
        Device mode = getDevice();
        mode.setCurrentVersionReleaseTime(mode.getLatestVersionReleaseTime());
        mode.setCurrentVersion(mode.getLatestVersion());
        mode.setUpgradeStatus(5);
        getView().setModeAt(2);
        getView().showMode();
    }

}
