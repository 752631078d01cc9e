/*
 * Backs the LAN device search screen: searchDevices lists the devices LanSearchModel finds for the
 * current mode, and addDevice and connectDevice load a device's abilities before opening it.
 * addDevice caches the auth code under the device's LAN mode id and IP after a successful load.
 * connectDevice reads that cache and asks for a code when none is stored or the load returns 401.
 */
package app.device.add.presenter;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import device.add.view.ProgressContract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.util.LanguageCache;

import app.device.add.model.LanSearchModel;

public class DeviceSearchPresenter extends BasePresenter<LanSearchModel, DeviceSearchActivity> implements ProgressContract {

    /**
     * Mode passed to searchLanDevices; it is 0 until setSearchMode is called.
     */
    private int searchMode;

    public DeviceSearchPresenter(DeviceSearchActivity view) {
        super(new LanSearchModel(), view);
    }

    public void searchDevices() {
        getView().setSearching(true);
        getModel().searchLanDevices(searchMode, devices -> {
            if (!isViewAttached()) return;
            getView().setSearching(false);
            getView().showDevices(devices);
        });
    }

    public void addDevice(Device device) {
        getView().showLoading();
        getModel().loadDeviceAbility(device, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code != 0) {
                getView().showError(code);
                return;
            }
            // Cached only after a successful load, so connectDevice later finds a code that
            // already worked once for this LAN mode id and IP.
            LanguageCache.getInstance().put(device.getLanModeId(), device.getIp(), device.getAuthCode());
            getView().goToDevice(device);
        });
    }

    public void setSearchMode(int mode) {
        this.searchMode = mode;
        // Also requests the device config list; the callback only hides the loading view.
        DeviceConfigManager.getInstance().requestConfigList((LoadListener<DeviceConfigListInfo>) response -> getView().hideLoading());
    }

    public void connectDevice(Device device) {
        String authCode = LanguageCache.getInstance().get(device.getLanModeId(), device.getIp());
        // With no cached code, null or empty, the user is prompted before any load.
        if (TextUtils.isEmpty(authCode)) {
            getView().promptAuth(device);
        } else {
            device.setAuthCode(authCode);
            getView().showLoading();
            getModel().loadDeviceAbility(device, code -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (code != 0) {
                    // 401 prompts for a code again; any other non-zero code shows an error.
                    if (code == 401) {
                        getView().promptAuth(device);
                    } else {
                        getView().showError(code);
                    }
                    return;
                }
                getView().goToDevice(device);
            });
        }
    }
}
