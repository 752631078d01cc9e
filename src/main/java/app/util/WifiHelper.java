package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.util.ActivityTracker;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The phone's own Wi-Fi while a device is added: scan for the device's access point, join a
 * network (the device's access point, then the home network again) and keep the app's traffic on
 * the Wi-Fi network while the device's access point, which has no internet, is joined.
 */
public class WifiHelper {
    /** The phone did not join the network in time. */
    public static final int ERROR_TIMEOUT = -1;
    /** The system refused the network (add or enable failed). */
    public static final int ERROR_REFUSED = -3;
    /** Binding the app to the Wi-Fi network needs the "modify system settings" permission. */
    public static final int ERROR_PERMISSION = -4;

    /**
     * Also the number of one-second checks waitForNetwork makes.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    /**
     * Request code of the location permission request; onRequestPermissionsResult sees this value.
     */
    private static final int SSID_PERMISSION_REQUEST = 0x5A1D;

    /**
     * Main-looper handler: join checks run on the main thread, one per second.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An application context only, so this singleton holds no screen alive.
     */
    private Context context;
    /** The join being waited for; a newer join or disconnect replaces it. */
    private Runnable pendingCheck;
    /**
     * Set while the process is bound, so disconnect unbinds only what connect bound.
     */
    private Network boundNetwork;
    /** Per SSID, whether joining it with its saved credentials worked the last time. */
    private final Map<String, Boolean> connectStates = new HashMap<>();

    public interface WifiResultCallback {
        void onResult(int code);
    }

    public interface WifiConnectCallback {
        void onConnected();

        void onFailed(int errorCode);
    }

    private WifiHelper() {
    }

    public static WifiHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final WifiHelper INSTANCE = new WifiHelper();
    }

    /**
     * Keeps the application context of the app's first screen for the Wi-Fi services.
     */
    public void register(Activity activity) {
        // Until this runs, ActivityTracker's application context is used.
        context = activity.getApplicationContext();
    }

    private Context getContext() {
        return context != null ? context : ActivityTracker.getInstance().getApplicationContext();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * "\"Home\"" -> "Home"; the system's "<unknown ssid>" and null give "".
     */
    public static String formatSsid(String ssid) {
        // contains catches "<unknown ssid>" without depending on its brackets.
        if (ssid == null || ssid.contains("unknown ssid")) {
            return "";
        }
        // The length check returns a lone quote character, which both starts and ends with a
        // quote, unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The SSID of the joined network can be read only with the location permission.
     */
    public static boolean canResolveSsid() {
        return ContextCompat.checkSelfPermission(ActivityTracker.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSsidPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, SSID_PERMISSION_REQUEST);
    }

    /** The network the phone is on now, as formatSsid gives it. */
    public String getConnectedSsid() {
        WifiManager wifiManager = getWifiManager();
        // No Wi-Fi service or no connection info gives "", the same as no network.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : formatSsid(info.getSSID());
    }

    /**
     * Scans for networks in range. With distinct set, nameless entries are dropped and each SSID
     * is kept once (its strongest entry).
     */
    public Observable<List<ScanResult>> scanWifi(boolean distinct) {
        // startScan runs on subscribe and the results are read 2 s later on the io scheduler. If
        // the scan has not finished, they are the previous scan's.
        return Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                .doOnSubscribe(d -> getWifiManager().startScan())
                .map(t -> {
                    List<ScanResult> results = getWifiManager().getScanResults();
                    if (results == null) {
                        // A null list becomes an empty one, so subscribers need no null check.
                        return new ArrayList<ScanResult>();
                    }
                    if (!distinct) {
                        return new ArrayList<>(results);
                    }
                    // LinkedHashMap keeps the order in which SSIDs were first seen, even when a
                    // stronger entry replaces one.
                    Map<String, ScanResult> bySsid = new LinkedHashMap<>();
                    for (ScanResult result : results) {
                        String ssid = formatSsid(result.SSID);
                        if (TextUtils.isEmpty(ssid)) {
                            continue;
                        }
                        ScanResult known = bySsid.get(ssid);
                        // level is in dBm, and higher is stronger: -40 beats -70.
                        if (known == null || known.level < result.level) {
                            bySsid.put(ssid, result);
                        }
                    }
                    return new ArrayList<>(bySsid.values());
                });
    }

    /**
     * Keeps the app's traffic on the Wi-Fi network the phone is on (the device's access point has
     * no internet, so the system would route around it). 0 when bound, ERROR_PERMISSION when the
     * system needs the "modify system settings" permission for it, ERROR_TIMEOUT when the phone is
     * on no Wi-Fi network.
     */
    public void connect(Activity activity, WifiResultCallback callback) {
        // Only Android 6.0 (API 23) needs the write-settings permission for binding.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            callback.onResult(ERROR_PERMISSION);
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = null;
        // The first network with Wi-Fi transport is taken.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                wifi = network;
                break;
            }
        }
        // An empty SSID also counts as no Wi-Fi. Without the location permission the SSID reads
        // empty, and that too gives ERROR_TIMEOUT.
        if (wifi == null || TextUtils.isEmpty(getConnectedSsid())) {
            callback.onResult(ERROR_TIMEOUT);
            return;
        }
        // From here every socket of the process uses this network, until disconnect unbinds it.
        cm.bindProcessToNetwork(wifi);
        boundNetwork = wifi;
        callback.onResult(0);
    }

    /**
     * Lets the app's traffic take the system's default network again and drops a join still
     * being waited for.
     */
    public void disconnect(Activity activity) {
        // A pending join check is dropped first, so its callback cannot come after disconnect.
        cancelPendingCheck();
        // Unbinds only if connect bound; otherwise nothing changes.
        if (boundNetwork != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.bindProcessToNetwork(null);
            boundNetwork = null;
        }
    }

    /**
     * Joins a network (an empty password for an open one). With waitConnected set, onConnected
     * comes once the phone reports the network joined, or onFailed(ERROR_TIMEOUT) after 30 s;
     * without it, as soon as the system took the request. ERROR_REFUSED when it did not.
     */
    public void connectWifi(Activity activity, String ssid, String password, boolean waitConnected, WifiConnectCallback callback) {
        // Drops the earlier wait, so only the newest join's callback can still come.
        cancelPendingCheck();
        String target = formatSsid(ssid);
        // Already on the network: success at once, and no configuration is added.
        if (target.equals(getConnectedSsid())) {
            callback.onConnected();
            return;
        }
        WifiManager wifiManager = getWifiManager();
        WifiConfiguration config = new WifiConfiguration();
        // The system expects the SSID and the pre-shared key inside double quotes.
        config.SSID = "\"" + target + "\"";
        if (TextUtils.isEmpty(password)) {
            // An empty or null password makes an open network, with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // addNetwork gives -1 when the system refused the configuration.
        int networkId = wifiManager.addNetwork(config);
        // enableNetwork with true also disables the other saved networks for this attempt.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            callback.onFailed(ERROR_REFUSED);
            return;
        }
        wifiManager.reconnect();
        if (!waitConnected) {
            callback.onConnected();
            return;
        }
        // One check per second, at most 30 checks, about 30 s.
        waitForNetwork(target, CONNECT_TIMEOUT_SECONDS, callback);
    }

    private void waitForNetwork(String target, int secondsLeft, WifiConnectCallback callback) {
        // Clears itself before checking, so a run that re-posts sets the next check and
        // cancelPendingCheck always removes the current one.
        pendingCheck = () -> {
            pendingCheck = null;
            if (target.equals(getConnectedSsid())) {
                callback.onConnected();
            } else if (secondsLeft <= 1) {
                callback.onFailed(ERROR_TIMEOUT);
            } else {
                waitForNetwork(target, secondsLeft - 1, callback);
            }
        };
        handler.postDelayed(pendingCheck, 1000);
    }

    private void cancelPendingCheck() {
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    public static boolean isWifiEnabled() {
        // Goes through the instance, so the registered context, or else ActivityTracker's, is
        // used.
        WifiManager wifiManager = getInstance().getWifiManager();
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** The phone has the network saved. */
    public boolean exists(ScanResult scanResult) {
        return findSavedNetworkId(scanResult) != -1;
    }

    /** A saved network is joined with its saved credentials unless that failed the last time. */
    public boolean isConnectable(ScanResult scanResult) {
        // An SSID with no record gives null, which counts as connectable. Only a recorded false
        // makes it not connectable.
        return !Boolean.FALSE.equals(connectStates.get(formatSsid(scanResult.SSID)));
    }

    public void updateConnectState(ScanResult scanResult, boolean connectable) {
        // Keyed by the formatted SSID, the key isConnectable reads.
        connectStates.put(formatSsid(scanResult.SSID), connectable);
    }

    /**
     * Joins a saved network with its saved credentials, with the callbacks of connectWifi;
     * ERROR_REFUSED when it is not saved or the system refused it.
     */
    public void connectSaved(Context context, ScanResult scanResult, String password, boolean waitConnected, WifiConnectCallback callback) {
        cancelPendingCheck();
        String target = formatSsid(scanResult.SSID);
        // Already on the network: success at once, without enabling anything.
        if (target.equals(getConnectedSsid())) {
            callback.onConnected();
            return;
        }
        // No configuration is added here; a network that is not saved fails with ERROR_REFUSED.
        int networkId = findSavedNetworkId(scanResult);
        WifiManager wifiManager = getWifiManager();
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            callback.onFailed(ERROR_REFUSED);
            return;
        }
        wifiManager.reconnect();
        if (!waitConnected) {
            callback.onConnected();
            return;
        }
        waitForNetwork(target, CONNECT_TIMEOUT_SECONDS, callback);
    }

    private int findSavedNetworkId(ScanResult scanResult) {
        // A null list is taken as no saved networks.
        List<WifiConfiguration> saved = getWifiManager().getConfiguredNetworks();
        String target = formatSsid(scanResult.SSID);
        for (WifiConfiguration config : saved == null ? new ArrayList<WifiConfiguration>() : saved) {
            // Matched by SSID alone; of several saved entries with one SSID, the first listed
            // wins.
            if (target.equals(formatSsid(config.SSID))) {
                return config.networkId;
            }
        }
        // -1, the value addNetwork gives on failure, here means not saved.
        return -1;
    }
}
