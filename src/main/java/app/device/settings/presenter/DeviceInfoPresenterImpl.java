/*
 * Fills a device-information screen from the cached device and refreshes it on request.
 * showDeviceState writes four rows by index: 0 device type, 1 IP, 2 firmware version and upgrade
 * state, 3 battery, and hides a row when its data is missing. refreshDeviceState asks the model to
 * reload the device info and redraws. If the upgrade status is 1, it polls that status at most
 * twice more before the final redraw, and the loading indicator stays up until polling ends.
 */
package app.device.settings.presenter;

import android.text.TextUtils;

import app.device.settings.contract.DeviceStateView;
import app.device.settings.contract.SwitchConfigView;
import app.device.settings.contract.UpgradeView2;

import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

public class DeviceInfoPresenterImpl extends DevicePresenter<UpgradeView2, SwitchConfigView> implements DeviceStateView {

    public DeviceInfoPresenterImpl(UpgradeView2 model, SwitchConfigView view) {
        super(model, view);
    }

    @Override
    public void showDeviceState() {
        Device device = getDevice();
        // ID
        String id = device.isLocalMode() ? device.getLanModeId() : device.getCid();
        getView().showMessage(id);
        // 设备类型
        String deviceType = device.getDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            getView().setSwitchState(0, false);
        }else{
            getView().setSwitchState(0, true);
            getView().showDeviceModel(deviceType);
        }

        // IP
        QvNetworkConfigInfo networkConfigInfo = device.getNetworkConfigInfo();
        if (networkConfigInfo != null && !TextUtils.isEmpty(networkConfigInfo.getIp())) {
            getView().setSwitchState(1, true);
            // The IP is editable only when the device supports a static IP and is not a shared
            // device.
            boolean isStaticIP = device.getDeviceAbility().isSupportStaticIp() && !device.isShareDevice();
            getView().setSwitchEnabled(isStaticIP, networkConfigInfo.getIp());
        } else {
            getView().setSwitchState(1, false);
        }

        // 是否有电池
        updateBatteryInfo();

        boolean connectQ = false;
        // 当前版本号
        String currentVersion = "";
        if (device.isShareDevice()) {
            getView().setSwitchState(2,false);
        }else{
            // The upgrade row is shown only for bound, non-shared devices. The upgrade-available
            // flag is true for status 4, 2 or 7; status 1, for example, gives false.
            if(device.isBindDevice()){
                getView().setSwitchState(2,true);
                // 是否可升级
                connectQ = device.getUpgradeStatus() == 4 ||
                        device.getUpgradeStatus() == 2 ||
                        device.getUpgradeStatus() == 7;
                currentVersion = device.getCurrentVersion();
                getView().setSwitchStateNamed(device.getUpgradeStatus(), connectQ, currentVersion);
            }else{
                getView().setSwitchState(2,false);
            }
        }

    }

    private void updateBatteryInfo() {
        Device device = getDevice();
        if (!device.isBatterDevice()) {
            getView().setSwitchState(3, false);
        } else {
            // A null icon hides row 3 even on battery devices.
            Integer batteryIcon = DeviceManager.getInstance().getBatteryIconRes(device);
            if (batteryIcon != null) {
                getView().setSwitchState(3, true);
                getView().setSwitchValue(batteryIcon, device.getBatterInfo().getPower());
            } else {
                getView().setSwitchState(3, false);
            }
        }
    }

    @Override
    public void refreshDeviceState() {
        getView().showLoading();
        // Checks attachment first because the reply can arrive after the screen has closed.
        getModel().refreshDeviceInfo(result -> {
            if (!isViewAttached()) {
                return;
            }
            showDeviceState();
            if (getDevice().getUpgradeStatus() == 1) {
                pollUpgradeStatus(1);
            } else {
                getView().hideLoading();
            }
        });
    }

    //升级中时每秒查询一次升级状态，最多两次
    private void pollUpgradeStatus(int time) {
        // Trace from refreshDeviceState: time 1 waits and queries; if the status is still 1, time
        // 2 waits and queries again; if it is still 1, time 3 reaches this guard, redraws and
        // hides loading.
        if (time > 2) {
            showDeviceState();
            getView().hideLoading();
            return;
        }
        RxJavaUtils.Wait(1, () -> {
            if (!isViewAttached()) return;
            getModel().loadUpgradeStatus(result -> {
                if (!isViewAttached()) return;
                // A failed query stops polling and shows the error code without a redraw.
                if (result.retSuccess()) {
                    if(getDevice().getUpgradeStatus() != 1){
                        showDeviceState();
                        getView().hideLoading();
                    }else{
                        pollUpgradeStatus(time + 1);
                    }
                }else{
                    getView().hideLoading();
                    getView().showError(result.getCode());
                }
            });
        });
    }
}
