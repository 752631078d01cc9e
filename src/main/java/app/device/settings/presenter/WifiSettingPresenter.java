/*
 * Presenter for Wi-Fi settings. onConfirm sets the loading flag and loads the device's Wi-Fi info
 * first when no SSID is cached, then loads the scan list. The current network is taken out of that
 * list, shown as its own entry with RSSI and encryption, and the rest is shown below it.
 * confirmAction connects to a chosen network.
 */
package app.device.settings.presenter;

import android.text.TextUtils;

import app.device.settings.contract.ConfirmView;
import app.device.settings.contract.WifiListView;
import app.device.settings.contract.WifiView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.Iterator;

public class WifiSettingPresenter extends DevicePresenter<WifiView, WifiListView> implements ConfirmView {

    /**
     * Boxed Boolean, null until a scanned entry matches the current SSID. If a later load has no
     * match, the previous value is kept.
     */
    private Boolean wifiEncrypted;

    public WifiSettingPresenter(WifiView wifiView, WifiListView wifiListView) {
        super(wifiView, wifiListView);
    }

    private void loadWifiList(){
        getModel().loadWifiList(result -> {
            if (!isViewAttached()) {
                return;
            }
            getView().setWifiFlag(false);
            if (!result.retSuccess()) {
                getView().showError(result.getCode());
                return;
            }

            Device mode = getDevice();
            //hide the current wifi item
            Iterator<QvDeviceWifiInfo> iWifiList = result.getResult().iterator();
            // Iterator.remove drops entries without a ConcurrentModificationException, and every
            // entry with the current SSID is removed. Example: [A, B, A] with current A leaves
            // [B], and encryption is taken from the second A.
            while (iWifiList.hasNext()) {
                QvDeviceWifiInfo wifiBean = iWifiList.next();
                if (wifiBean.getSsid().equals(mode.getSsid())){
                    wifiEncrypted = wifiBean.isEncrypt();
                    iWifiList.remove();
                }
            }

            // The current-network entry is set even when no scanned entry matched.
            getView().setWifiEntry(mode.getSsid(), mode.getRssi(), wifiEncrypted);
            getView().showWifiList(result.getResult());
        });
    }

    @Override
    public void onConfirm() {
        getView().setWifiFlag(true);
        // An empty or null SSID triggers loadWifi first. On a nonzero code it shows the error,
        // clears the flag and loads no list.
        if(TextUtils.isEmpty(getDevice().getSsid())) {
            getModel().loadWifi(code -> {
                if (!isViewAttached()) {
                    return;
                }
                if (code != 0){
                    getView().showError(code);
                    getView().setWifiFlag(false);
                    return;
                }
                loadWifiList();
            });
        }else {
            loadWifiList();
        }
    }

    @Override
    public void confirmAction(String ssid, String password) {
        getView().showLoading();
        // Code 0 tells the view the Wi-Fi list flow is done, and any other code is shown as an
        // error.
        getModel().connectWifi(ssid, password, wrapLoadListener((SimpleLoadListener) code -> {
            if (code == 0){
                getView().onWifiListDone();
            }else{
                getView().showError(code);
            }
        }));
    }
}
