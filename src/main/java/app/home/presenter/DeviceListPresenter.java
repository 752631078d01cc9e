/*
 * Presents the device list. It shows the shared DeviceList.mList and reloads it from the server.
 * It runs quick device actions through the model and reports each result to the view: calling the
 * elevator, switching the alarm, unlocking, and answering a share. The constructor registers a
 * device-change listener and an online-status listener, and every event from either redraws the
 * list. reloadDevice first shows cached or stored devices and then replaces the list with the
 * server's answer. It holds back devices whose share is not yet accepted and hands the follow-up
 * work to ShareDeleteLoadListener.
 */
package app.home.presenter;

import app.mvp.BasePresenter;
import app.device.control.SdkManager;
import app.device.store.DeviceStore;
import app.ui.contract.DeviceListView;
import app.ui.contract.DeviceManageView;
import app.ui.contract.DeviceSettingsView;
import app.util.DebugLog;

import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListView, DeviceSettingsView> implements DeviceManageView {

    public DeviceListPresenter(DeviceListView deviceListView, DeviceSettingsView deviceSettingsView) {
        super(deviceListView, deviceSettingsView);
        registerDeviceListeners();
    }

    private void registerDeviceListeners() {
        // DeviceList keeps one listener in a static field, so each new presenter replaces the
        // listener set by the one before.
        DeviceList.deviceChangedListener = new DeviceList.OnDeviceChangedListener() {
            @Override
            public void onAdd() {
                refreshDeviceList();
            }

            @Override
            public void onChanged() {
                refreshDeviceList();
            }

            @Override
            public void onRemove() {
                refreshDeviceList();
            }
        };
        getModel().setDeviceOnlineStatusListener((cid, isOnline) -> {
            refreshDeviceList();
        });
    }

    /**
     * Package-private so ShareDeleteLoadListener can call it. It does nothing while no view is
     * attached.
     */
    final void refreshDeviceList() {
        DebugLog.info("showDeviceList");
        if (isViewAttached()) {
            getView().showDevices(DeviceList.mList);
        }
    }

    @Override
    public void refreshDevices() {
        getView().showError(UserSession.remoteFlag ? 1 : 0);
    }

    @Override
    public void reloadDevice() {
        getView().setLoading(true);
        // On the first load of the process the cache is filled from local storage, so the stored
        // devices show before the server answers.
        if (DeviceList.mList.isEmpty()) {
            DeviceList.mList.addAll(DeviceStore.getDevicesWithChannels());
        }
        refreshDeviceList();
        // Saves the list shown so far; the result is only logged.
        getModel().saveDevices(DeviceList.mList)
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        DebugLog.info("update online state " + ret);
                    }
                });
        getModel().getDeviceList(ret -> {
            DebugLog.info("getAuthServerDevList ret = " + ret.getCode());
            List<Device> devList;
            switch (ret.getCode()) {
                // These two codes continue as an empty device list, so the shared list is then set
                // from an empty list.
                case -10005:
                case -10014:
                    devList = new ArrayList<>();
                    break;
                // -1 only stops the spinner and leaves the list as it is. Any other failure also
                // reports the code, but only when SdkManager reports an authenticated session.
                case -1:
                    if (isViewAttached()) {
                        getView().setLoading(false);
                    }
                    return;
                case 0:
                    devList = ret.getResult();
                    break;
                default:
                    if (isViewAttached()) {
                        getView().setLoading(false);
                        if (SdkManager.getInstance().isAuthenticated()) {
                            getView().showError(ret.getCode());
                        }
                    }
                    return;
            }
            Device shareDev = null;
            // Only in auth mode 0 is the wait-accept list rebuilt. Devices not yet accepted move
            // out of devList into mWaitAcceptShareList, and the first device with share status 0
            // is kept so the user can be asked about it later. The iterator's remove lets items
            // drop out during the walk.
            if (UserSession.getAuthMode() == 0) {
                DeviceList.mWaitAcceptShareList.clear();
                Iterator<Device> iterator = devList.iterator();
                while (iterator.hasNext()) {
                    Device device = iterator.next();
                    if ((shareDev == null) && (device.getShareStatus() == 0)) {
                        DebugLog.info("wait accept device: " + device.getDeviceName());
                        shareDev = device;
                    }

                    if (!device.isAcceptShare()) {
                        iterator.remove();
                        DeviceList.mWaitAcceptShareList.add(device);
                    }
                }
            }

            // The user's device count is taken after unaccepted devices were removed.
            User user = UserSession.getCurrentUser();
            if (user != null) {
                user.setDeviceCount(devList.size());
            }
            // After the shared list is replaced, the listener redraws it, saves devList and
            // removes stale shared devices.
            DeviceList.setDeviceList(devList, new ShareDeleteLoadListener(this, devList, shareDev));
        });
    }

    @Override
    public void callElevator(Device dev, int id) {
        getView().showLoading();
        getModel().callElevator(dev.getCid(), id, ret -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (ret == 0) {
                getView().showToastRes(R.string.key_shortcut_call_elevator_success);
            } else {
                getView().showError(ret);
            }
        });
    }

    @Override
    public void respondToShare(Device dev, boolean state) {
        getView().showLoading();
        getModel().respondToShare(dev, state, ret -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (ret == 0) {
                // Accepting or refusing a share changes the server list, so a full reload follows.
                reloadDevice();
            } else {
                getView().showError(ret);
            }
        });
    }

    @Override
    public void setAlarmState(Device dev, int status, String name) {
        getView().showLoading();
        getModel().setAlarmStatus(dev.getCid(), status, name, ret -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (ret == 0) {
                getView().showToastRes(status == 1 ? R.string.key_shortcut_alarm_on : R.string.key_shortcut_alarm_off);
            } else {
                getView().showError(ret);
            }
        });
    }

    @Override
    public void unlockWithPassword(Device dev, int chNo, int unlockMode, String pwd) {
        getView().showLoading();
        getModel().unlock(dev.getCid(), chNo, unlockMode, pwd, ret -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            if (ret == 0) {
                // The password that worked is stored on the device and persisted, so unlock tries
                // it next time.
                dev.setUnlockPassword(pwd);
                dev.update();
                getView().showToastRes(R.string.key_unlock_success);
            } else {
                getView().showError(ret);
            }
        });
    }

    @Override
    public void unlock(Device dev, int chNo, int unlockMode) {
        if (dev.getDeviceAbility().isSupportUnlock() && dev.getDevicePermissionInfo().allowUnlock()) {
            if (dev.isDeviceSwitchStateNoPasswordUnlock()) {
                getView().showLoading();
                getModel().unlock(dev.getCid(), chNo, unlockMode, dev.getUnlockPassword(), ret -> {
                    DebugLog.info("unlock ret: " + ret);
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    switch (ret) {
                        case -10028:
                            getView().askUnlockPassword(dev, chNo, unlockMode);
                            break;
                        case 0:
                            getView().showToastRes(R.string.key_unlock_success);
                            break;
                        default:
                            getView().showError(ret);
                            break;
                    }
                });
            } else {
                getView().askUnlockPassword(dev, chNo, unlockMode);
            }
        } else {
            getView().showToastRes(R.string.key_device_feature_not_support);
        }
    }

    @Override
    public void onError(String errMsg) {
        getView().stopRefreshing();
    }

    @Override
    public void onDeviceAction(Device device, DeviceManager.ConfirmCallback callback) {
        // The callback runs only if the view is still attached when the password check finishes.
        DeviceManager.getInstance().confirmPasswordThenBind((BaseActivity) getView().getActivity(), device, () -> {
            if (isViewAttached()) {
                callback.onConfirm();
            }
        });
    }
}
