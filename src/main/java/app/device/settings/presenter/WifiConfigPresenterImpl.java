/*
 * Handles the Wi-Fi step of device setup: scanning networks, connecting the phone to the chosen
 * one, and moving to the next step once connected. showWifi joins a known, connectable network
 * without a password and opens the password dialog in every other case. connectWifiWithPassword
 * connects with the typed password and passes the SSID and password to the model. Error code -2
 * from either path stores the formatted SSID in connectedSsid, so onWifiConnected can advance when
 * the phone later reports that network.
 */
package app.device.settings.presenter;

import android.net.wifi.ScanResult;

import app.device.settings.contract.WifiConfigModel;
import app.device.settings.contract.WifiConfigPresenter;
import app.device.settings.contract.WifiConfigView;

import app.util.DebugLog;
import app.util.NetworkUtils;
import app.util.WifiHelper;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.thomson.athomesecurity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiConfigPresenterImpl extends BaseDeviceAddPresenter<WifiConfigModel, WifiConfigView> implements WifiConfigPresenter {

    /**
     * Null until a -2 failure records an SSID; onWifiConnected compares it with the current SSID.
     */
    private String connectedSsid = null;

    public WifiConfigPresenterImpl(WifiConfigModel model, WifiConfigView view) {
        super(model, view);
    }

    @Override
    public void showConnecting() {
        getView().showScanning();
        getModel().scanWifi()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<List<ScanResult>>(disposables, this) {
                    @Override
                    public void onSuccess(List<ScanResult> scanResults) {
                        getView().hideScanning();
                        // Empty results show a two-line hint and, if Wi-Fi is off, open the system
                        // Wi-Fi settings.
                        if (scanResults.size() > 0) {
                            getView().showWifiList(scanResults);
                        } else {
                            boolean isOpenedWifi = WifiHelper.isWifiEnabled();
                            String noWifiText = getString(R.string.key_network_unavailable) + "\n" + getString(R.string.key_wifi_config_hint);
                            getView().showEmptyHint(noWifiText);
                            if (!isOpenedWifi)
                                WifiHelper.openWifiSettings(getView().getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure only hides the scanning indicator; no hint is shown.
                        getView().hideScanning();
                    }
                });
    }

    @Override
    public void onWifiConnected() {
        // Advances only for the network recorded by a -2 failure; a null record or any other SSID
        // does nothing.
        if (connectedSsid != null && connectedSsid.equals(NetworkUtils.getSsid())) {
            getView().gotoNextStep();
        }
    }

    private void showWifiResult(ScanResult scanResult) {
        if (isViewAttached()) {
            getView().showPasswordDialog(scanResult);
        }
    }

    @Override
    public void showWifi(ScanResult scanResult) {
        // Only a network the helper already knows and reports as connectable is joined without
        // asking; every other case opens the password dialog.
        boolean hasWifi = WifiHelper.getInstance().exists(scanResult);
        DebugLog.info("is exist: " + hasWifi);
        if (hasWifi) {
            boolean noPassword = WifiHelper.getInstance().isConnectable(scanResult);
            DebugLog.info("connect able: " + noPassword);
            if (noPassword) {
                getView().showLoading();
                // Uses an empty password with the saved-network flag set to true.
                WifiHelper.getInstance().connectSaved(context, scanResult, "", true, new WifiHelper.WifiConnectCallback() {
                    @Override
                    public void onConnected() {
                        WifiHelper.getInstance().updateConnectState(scanResult, true);
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().gotoNextStep();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        getView().hideLoading();
                        // Errors other than -2 mark the network as not connected and fall back to
                        // the password dialog.
                        if (errorCode != -2) {
                            WifiHelper.getInstance().updateConnectState(scanResult, false);
                            showWifiResult(scanResult);
                        } else {
                            // A -2 error marks the network as connected, records its SSID and
                            // shows a result with false.
                            WifiHelper.getInstance().updateConnectState(scanResult, true);
                            connectedSsid = WifiHelper.formatSsid(scanResult.SSID);
                            if (isViewAttached())
                                getView().showConnectResult(false, WifiHelper.formatSsid(scanResult.SSID));
                        }
                    }
                });
            } else {
                showWifiResult(scanResult);
            }
        } else {
            showWifiResult(scanResult);
        }
    }

    @Override
    public void connectWifiWithPassword(ScanResult scanResult, String password) {
        getView().showLoading();
        WifiHelper.getInstance().connectWifi(getView().getActivity(), scanResult.SSID, password, false, new WifiHelper.WifiConnectCallback() {
            @Override
            public void onConnected() {
                WifiHelper.getInstance().updateConnectState(scanResult, true);
                // The model receives the formatted SSID and password before the attachment check,
                // so this call runs even if the screen has closed.
                getModel().connectWifi(WifiHelper.formatSsid(scanResult.SSID), password);
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().gotoNextStep();
            }

            @Override
            public void onFailed(int errorCode) {
                WifiHelper.getInstance().updateConnectState(scanResult, false);
                if (!isViewAttached()) return;
                getView().hideLoading();
                // Errors other than -2 show a result of true with the SSID; a -2 error records the
                // SSID and shows false, as in showWifi.
                if (errorCode != -2) {
                    getView().showConnectResult(true, WifiHelper.formatSsid(scanResult.SSID));
                } else {
                    connectedSsid = WifiHelper.formatSsid(scanResult.SSID);
                    WifiHelper.getInstance().updateConnectState(scanResult, true);
                    getView().showConnectResult(false, WifiHelper.formatSsid(scanResult.SSID));
                }
            }
        });
    }
}
