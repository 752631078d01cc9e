/*
 * Runs the Wi-Fi credentials step. It fills the form with the current SSID and any saved password,
 * checks and stores what the user enters, then either opens sound pairing or joins the device's
 * own access point. Joining finds the access point whose SSID suffix matches the device uid,
 * scanning at most twice, then connects and opens the AP step. Failure is flagged with
 * openApStep(true). checkPassword stops the form being refilled once the access point path has
 * started.
 */
package app.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import device.add.view.AddDeviceView;
import device.add.view.DeviceSettingsView;
import device.add.view.PairingView;
import app.util.DebugLog;
import app.util.KeyguardUtil;
import app.util.NetworkUtils;
import app.util.WifiHelper;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.CallbackObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiConfigPresenter extends BaseDeviceAddPresenter<DeviceSettingsView, AddDeviceView> implements PairingView {

    /**
     * Cleared when the access point path starts, after which showPermissionDenied leaves the form
     * alone.
     */
    private boolean checkPassword = true;

    public WifiConfigPresenter(DeviceSettingsView model, AddDeviceView view) {
        super(model, view);
    }

    @Override
    public void showPermissionDenied() {
        if (!checkPassword) {
            return;
        }
        getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        final String ssid = NetworkUtils.getSsid();
        // The password saved under the current SSID, if any, prefills the form.
        final String password = getModel().getSettingValue(ssid);
        if (!isViewAttached()) return;
        getView().showWifi(ssid, password);
    }

    @Override
    public void setCheckable(boolean checkable) {
        getModel().setCheckable(checkable);
    }

    @Override
    public boolean isWifiConnected() {
        // With the AppSettingsStore model this is the flag setCheckable stored, not the live
        // network state.
        return getModel().isValid();
    }

    @Override
    public void onConfigurationStarted(String ssid, String pwd) {
        DeviceAddInfo addInfo = getDeviceAddInfo();
        // An empty password passes, but 1 to 7 characters is rejected: "abc" stops here while ""
        // or "abcdefgh" goes on.
        if (pwd.length() > 0 && pwd.length() < 8) {
            getView().showPasswordTooShort();
            return;
        }
        // Without network the keyboard is hidden and nothing is stored.
        if (!NetworkUtils.isNetworkAvailable(getView().getActivity())) {
            getView().hideKeyboard();
            return;
        }
        // When the flag is set the password is saved per SSID; when cleared, any saved one for
        // that SSID is removed.
        if (getModel().isValid()) {
            getModel().saveSettingValue(ssid, pwd);
        } else {
            getModel().removeSettingValue(ssid);
        }
        // The credentials go on the shared add info, where later pairing steps read them.
        addInfo.setTargetName(ssid);
        addInfo.setTargetPassword(pwd);
        if (!isViewAttached()) return;
        // Only config default 1 joins the access point; every other value pairs by sound.
        if (addInfo.getDeviceConfigInfo().getConfigDefault() != 1) {
            getView().openVoicePairing();
        } else {
            checkPassword = false;
            connectToTargetWifi(addInfo);
        }
    }

    private void connectToTargetWifi(DeviceAddInfo addInfo) {
        // An AP name already known skips scanning.
        if (TextUtils.isEmpty(addInfo.getApName())) {
            getView().showLoading();
            // The first scan is reused if it holds a match; otherwise a second scan's list passes
            // on unchecked and onSuccess searches it again.
            WifiHelper.getInstance().scanWifi(true).flatMap(list -> {
                ScanResult result = findMatchingWifi(list, addInfo.getUid());
                if (result != null) return Observable.create(emitter -> {
                    emitter.onNext(list);
                    emitter.onComplete();
                });
                return WifiHelper.getInstance().scanWifi(true);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<List<ScanResult>>(disposables, this) {
                @Override
                public void onSuccess(List<ScanResult> result) {
                    if (!isViewAttached()) return;
                    ScanResult target = findMatchingWifi(result, addInfo.getUid());
                    if (target != null) {
                        addInfo.setApName(WifiHelper.formatSsid(target.SSID));
                        connectDeviceAp(addInfo);
                    } else {
                        DebugLog.info("target is null");
                        showConnecting();
                    }
                }

                // Overridden with an empty body so the base hideLoading doesn't run; loading is
                // later cleared by connectDeviceAp callbacks or showConnecting.
                @Override
                public void hideLoading() {

                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // A failed scan opens the AP step flagged as failed, the same as finding no
                    // match.
                    showConnecting();
                }
            });
        } else {
            connectDeviceAp(addInfo);
        }
    }

    private void connectDeviceAp(DeviceAddInfo addInfo) {
        // With the keyguard locked the loading view is hidden rather than shown.
        if (KeyguardUtil.isKeyguardLocked()) {
            getView().hideLoading();
        } else {
            getView().showLoading();
        }
        WifiHelper.getInstance().connectWifi(getView().getActivity(),
                addInfo.getApName(), addInfo.getUid(), true, new WifiHelper.WifiConnectCallback() {
                    @Override
                    public void onConnected() {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        // openApStep(false) marks a successful join; showConnecting passes true
                        // for every failure.
                        getView().openApStep(false);
                    }

                    @Override
                    public void onFailed(int time) {
                        DebugLog.info("onDisConnect: " + time);
                        showConnecting();
                    }
                });
    }

    private void showConnecting() {
        if (!isViewAttached()) return;
        getView().hideLoading();
        getView().openApStep(true);
    }

    /**
     * Returns the first scan entry whose formatted SSID has the same suffix as the uid, or null
     * when none matches or the list is empty.
     */
    private ScanResult findMatchingWifi(List<ScanResult> list, String uid) {
        for (ScanResult result : list) {
            if (DeviceManager.getInstance().isSameSuffix(uid, WifiHelper.formatSsid(result.SSID))) {
                DebugLog.info("find target wifi");
                return result;
            }
        }
        return null;
    }

}
