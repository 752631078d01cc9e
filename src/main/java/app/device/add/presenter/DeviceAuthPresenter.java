/*
 * Drives the step that checks a device's online and bind state and then authorises it, either
 * directly over LAN or through the cloud bind call. goNext stops early when the uid is already in
 * the device list. Otherwise the query result is kept in queryInfo and directLan, which later
 * choose the path setSsid takes, so a successful query must precede a LAN setSsid. setWifiEnabled
 * picks the view state from the config default in the add info.
 */
package app.device.add.presenter;

import android.text.TextUtils;

import device.add.view.DeviceQueryView;
import device.add.view.DeviceSearchView;
import device.add.view.WifiConfigView;
import app.util.DebugLog;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceQueryInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.thomson.athomesecurity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceAuthPresenter extends BaseDeviceAddPresenter<DeviceQueryView, DeviceSearchView> implements WifiConfigView {

    /**
     * Set by each query that finds the device reachable: true only when it is LAN online and weak
     * bind is unsupported.
     */
    private boolean directLan = false;
    /**
     * Stays null until a query reports the device reachable; isWeakBindSupported treats null as
     * unsupported.
     */
    private DeviceQueryInfo queryInfo;
    /**
     * Evaluated once, after the base constructor, from the add type; only add type 0 counts as a
     * new device.
     */
    private final boolean isNewDevice = (getAddType() == 0);

    public DeviceAuthPresenter(DeviceQueryView model, DeviceSearchView view) {
        super(model, view);
    }

    @Override
    public void showWifiList() {
        setWifiEnabled(isNewDevice);
    }

    @Override
    public void setSsid(String oemId) {
        DeviceAddInfo addInfo = getDeviceAddInfo();
        // An empty argument keeps the auth code already stored in the add info.
        if (!TextUtils.isEmpty(oemId)) {
            addInfo.setAuthCode(oemId);
        }
        getView().showLoading();
        if (directLan) {
            // Checks the LAN link to the queried IP with the current auth code: 0 adds the device,
            // 401 asks the view to refresh, any other code is shown as an error.
            DeviceManager.getInstance().checkLanConnect(queryInfo.getLanIp(), addInfo.getAuthCode(), code -> {
                // The answer may arrive after the view has gone, and nothing is touched then.
                if (!isViewAttached()) return;
                getView().hideLoading();
                switch (code) {
                    case 0:
                        DeviceManager.getInstance().addDevice(addInfo, null);
                        getView().setRefreshing(isNewDevice);
                        break;
                    case 401:
                        getView().refresh();
                        break;
                    default:
                        getView().showError(code);
                        break;
                }
            });
        } else {
            // The cloud path binds through the model: 0 refreshes only for a new device whose bind
            // result is true, the two fixed codes route to refresh and scan result, and others
            // show an error.
            getModel().loadConfig(result -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                switch (result.getCode()) {
                    case 100152003:
                        getView().refresh();
                        break;
                    case 0:
                        getView().setRefreshing(isNewDevice && result.getResult().getValue());
                        break;
                    case 100152005:
                        getView().showScanResult();
                        break;
                    default:
                        getView().showError(result.getCode());
                        break;
                }
            });
        }
    }

    @Override
    public void showDeviceName(String oemId) {
        getView().showLoading();
        DeviceAddInfo addInfo = getDeviceAddInfo();
        if (!TextUtils.isEmpty(oemId)) {
            addInfo.setAuthCode(oemId);
        }
        // Code 0 stores the returned reset code on the shared add info before moving on; 401 and
        // other failures both open scanning, with true only for 401, and other codes also show an
        // error.
        getModel().loadResetInfo(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            switch (result.getCode()) {
                case 0:
                    addInfo.setResetCode(result.getResult().getCode());
                    getView().setSearching(isNewDevice);
                    break;
                case 401:
                    getView().setScanning(true);
                    break;
                default:
                    getView().setScanning(false);
                    getView().showError(result.getCode());
                    break;
            }
        });
    }

    @Override
    public void setWifiEnabled(boolean visible) {
        // Default -1 hides progress, 1 or 2 shows it only when visible is true, and any other
        // value such as 0 triggers a retry; for a new device with default 2, progress is shown.
        int addType = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        DebugLog.info("checkDeviceAddType: " + addType);
        switch (addType) {
            case -1:
                getView().setProgressVisible(false);
                break;
            case 1:
            case 2:
                getView().setProgressVisible(visible);
                break;
            default:
                getView().onRetry();
                break;
        }
    }

    @Override
    public void goNext() {
        getView().showQuerying();
        // A uid already in the local list ends here with no query.
        if (DeviceList.getDevice(getDeviceAddInfo().getUid()) != null) {
            getView().showDeviceExists();
            return;
        }
        queryDeviceState();
    }

    private boolean isWeakBindSupported() {
        // The weak-bind value is a Boolean, and null counts as unsupported, so it is never unboxed
        // while null.
        return queryInfo != null && queryInfo.getSupportWeakBind() != null && queryInfo.getSupportWeakBind();
    }

    private void queryDeviceState() {
        getModel().queryDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<DeviceQueryInfo>(disposables, this, true, false, getString(R.string.key_query_fail)) {
                    @Override
                    public void onNoNetwork() {
                        super.onNoNetwork();
                        getView().showEmpty();
                    }

                    @Override
                    public void onSuccess(DeviceQueryInfo result) {
                        super.onSuccess(result);
                        DebugLog.info("state = " + result.toString());
                        // A non-null P2P value passes this check even when false; only a device
                        // with LAN offline and no P2P value at all is shown as empty, and
                        // queryInfo keeps its previous value then.
                        if (!(result.isLanOnline() || result.getP2pOnline() != null)) {
                            getView().showEmpty();
                            return;
                        }
                        queryInfo = result;
                        getDeviceAddInfo().setSupportWeakBind(result.getSupportWeakBind());
                        // With weak bind only P2P online counts, without it LAN or P2P will do;
                        // for example LAN online, P2P false, weak bind true falls to the later
                        // branches.
                        if (isWeakBindSupported() ? result.isP2pOnline() : (result.isLanOnline() || result.isP2pOnline())) {
                            // Weak bind forces the cloud path even when LAN is reachable.
                            directLan = (result.isLanOnline() && !isWeakBindSupported());
                            // Bound devices only show the retry control, visible when weak bind is
                            // supported.
                            if (result.isBind()) {
                                getView().setRetryVisible(isWeakBindSupported());
                            } else if (isWeakBindSupported()) {
                                showDeviceName(getDeviceAddInfo().getAuthCode());
                            } else if (result.getSupportWeakBind() == null) {
                                getView().showScanResult();
                            } else {
                                getView().setSearching(isNewDevice);
                            }
                        } else if (isWeakBindSupported()) {
                            setWifiEnabled(isNewDevice);
                        } else if (result.isBind()) {
                            getView().setRetryVisible(false);
                        } else {
                            setWifiEnabled(isNewDevice);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Every failure path, like no network above, ends on the empty view after
                        // the base handling.
                        super.onFailure(e);
                        getView().showEmpty();
                    }

                    @Override
                    public void onExtError(EmitterUtils.ExtError extError) {
                        super.onExtError(extError);
                        getView().showEmpty();
                    }

                });
    }

}
