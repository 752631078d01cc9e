/*
 * Reports network state and Wi-Fi details and runs ping. changeReceiver turns connectivity
 * broadcasts into connected or disconnected events, which pass through dispatchNetworkState to
 * updateNetworkState. That method keeps the shared connected flag and calls the NetworkListener
 * only when the flag flips. resolveSsid reads the current Wi-Fi name with a connectivity fallback
 * and may ask for permission through WifiHelper. pingHost wraps the system ping command in an
 * Observable that emits each output line on the io scheduler.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.device.util.ActivityTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 判断网络是否可用
 */
public class NetworkUtils {
    /**
     * Receives isAvailable whenever connected changes; while null, changes are only logged.
     */
    private static NetworkListener listener;
    /**
     * Last dispatched state, starting as disconnected; read and written under the class lock in
     * updateNetworkState.
     */
    private static boolean connected = false;

    private final static BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        // Type of the last active network seen; -1 until the first broadcast with an active
        // network.
        int lastType = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            DebugLog.info("network info： " + (activeNetInfo == null ? "null" : activeNetInfo.toString()));

            // No active network is reported as disconnected, and lastType keeps its value.
            if (activeNetInfo == null) {
                dispatchNetworkState(false);
                return;
            }
            int type = activeNetInfo.getType();
            DebugLog.info("current type = " + type);
            // A switch between network types while staying connected would otherwise be dropped,
            // since connected is already true; sending false then true makes the listener see a
            // drop and a reconnect, e.g. Wi-Fi connected then mobile connected gives
            // isAvailable(false) and isAvailable(true).
            if (lastType >= 0 && type != lastType && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                lastType = type;
                dispatchNetworkState(false);
                dispatchNetworkState(true);
                return;
            }
            lastType = type;

            // Any state other than CONNECTED, such as CONNECTING, counts as disconnected.
            boolean netInfo = activeNetInfo.getState() == NetworkInfo.State.CONNECTED;
            dispatchNetworkState(netInfo);
        }
    };


    static void dispatchNetworkState(boolean connected) {
        updateNetworkState(connected);
    }

    private synchronized static void updateNetworkState(boolean change) {
        // Repeated values are dropped, so the listener hears each change once.
        if (connected == change) {
            return;
        }
        DebugLog.info("network state change: " + change);
        connected = change;

        if (!(listener == null)) {
            listener.isAvailable(change);
        }
    }

    public static String getSsid() {
        return resolveSsid(null);
    }

    public static String resolveSsid(Activity source) {
        WifiManager wifiManager = (WifiManager) ActivityTracker.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ssid = null;
        if (wifiManager != null) {
            // The Wi-Fi connection info is tried first; a name that is empty or contains "unknown
            // ssid" falls through to the extra info of the Wi-Fi NetworkInfo.
            ssid = wifiManager.getConnectionInfo().getSSID();
        }
        if (TextUtils.isEmpty(ssid) || ssid.contains("unknown ssid")) {
            ConnectivityManager cm = (ConnectivityManager) ActivityTracker.getInstance().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            ssid = networkInfo.getExtraInfo();
        }
        if (TextUtils.isEmpty(ssid)) {
            // Without a source activity, or when WifiHelper.canResolveSsid reports true, an empty
            // name is normalized as ""; otherwise permission is requested from the activity and
            // normalizeSsid(null) is returned at once.
            if (source == null || WifiHelper.canResolveSsid()) {
                ssid = "";
            } else {
                WifiHelper.requestSsidPermission(source);
                return KeyguardUtil.normalizeSsid(null);
            }
        }
        return KeyguardUtil.normalizeSsid(ssid);
    }


    public interface NetworkListener {
        void isAvailable(boolean result);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static int getNetworkType(Context context) {
        // Stays -1 when context is null or no active network is connected; otherwise it becomes a
        // ConnectivityManager TYPE_ constant.
        int netType = -1;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return activeNetworkInfo.getType();
            }
        }
        return netType;
    }

    /**
     * Holds the platform default trust managers from a factory initialised with a null KeyStore,
     * which selects the system trust store; a GeneralSecurityException gives an empty array.
     */
    private static final TrustManager[] trustAllCerts = defaultTrustManagers();

    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            DebugLog.logException(e);
            return new TrustManager[0];
        }
    }

    /**
     * Hands each check to the default HttpsURLConnection hostname verifier and returns its answer.
     */
    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    public static Observable<String> ping(String serverIP) {
        // Sends 10 echo requests.
        return pingHost(serverIP, 10);
    }


    public static Observable<String> pingHost(final String serverIP, final int n) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // For example, pingHost("h", 3) runs "ping -c 3 h"; Runtime.exec splits the string
                // on whitespace into arguments.
                String commandStr = "ping" + " -c " + n + " " + serverIP;
                Process process = null;
                BufferedReader successReader = null;
                BufferedReader errorReader = null;
                try {
                    process = Runtime.getRuntime().exec(commandStr);
                    successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                    String line = null;
                    // All standard output is read before standard error, and reading stops early
                    // once the subscriber disposes.
                    while ((line = successReader.readLine()) != null && !emitter.isDisposed()) {
                        DebugLog.info("Ping", line);
                        emitter.onNext(line);
                    }

                    while ((line = errorReader.readLine()) != null && !emitter.isDisposed()) {
                        DebugLog.info("Ping error", line);
                        emitter.onNext(line);
                    }
                } catch (Exception e) {
                    // Errors are logged and never sent to onError; in every case the readers are
                    // closed, the process destroyed and onComplete emitted.
                    DebugLog.logException(e);
                } finally {
                    try {
                        if (successReader != null) {
                            successReader.close();
                        }
                        if (errorReader != null) {
                            errorReader.close();
                        }
                    } catch (IOException e) {
                        DebugLog.logException(e);
                    }
                    if (process != null) {
                        process.destroy();
                    }
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
