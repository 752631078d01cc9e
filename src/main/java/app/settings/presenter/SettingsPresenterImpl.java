/*
 * Serves the settings screen: it shows the push token, server name and OEM profile and logs the
 * cached and stored devices, exports and shares log files, switches region or server, and pings
 * the P2P and auth hosts. Changing region or server saves the value in AppSettings, clears login
 * data and caches, and restarts the app by launching LoadingActivity and ending the process. Log
 * export runs through LogReporter and comes back to shareLogFile via LogFileObserver. Connection
 * tests keep their subscription in a CompositeDisposable so a new test or a stop request cancels
 * the one before.
 */
package app.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.device.store.DeviceStore;
import app.report.LogReporter;
import app.settings.contract.SettingsPresenterApi;
import app.settings.contract.SettingsScreen;
import app.settings.contract.SettingsViewBase;
import app.util.DebugLog;
import app.util.FileUtils;
import app.util.KeyguardUtil;
import app.util.NetworkUtils;
import app.util.PermissionUtils;

import app.mvp.BasePresenter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.igexin.sdk.PushManager;
import com.taltalia.core.QvCore;
import com.thomson.athomesecurity.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class SettingsPresenterImpl extends BasePresenter<SettingsViewBase, SettingsScreen> implements SettingsPresenterApi {
    /**
     * Holds the running ping subscription; testConnection clears it at the start of every call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SettingsPresenterImpl(SettingsViewBase model, SettingsScreen view) {
        super(model, view);
    }

    @Override
    public void loadSettings() {
        // The push type picks the token source: 0 reads the PushManager client id, 1 the Firebase
        // instance token, and any other value leaves the token empty.
        getView().setPushType(AppSettings.getInstance().getApm());
        String token = "";
        try {
            switch (AppSettings.getInstance().getApm()) {
                case 0:
                    token = PushManager.getInstance().getClientid(getView().getActivity());
                    break;
                case 1:
                    token = FirebaseInstanceId.getInstance().getToken();
                    break;
            }
        } catch (Exception e) {
            // A failing token lookup is only logged; the view still receives the empty string.
            DebugLog.logException(e);
        }
        getView().showPushToken(token);

        String api = AppSettings.getInstance().getApi();
        // An empty API setting is shown as Default.
        getView().showServerName(TextUtils.isEmpty(api) ? "Default" : api);

        String asi = AppSettings.getInstance().getAsi();
        // An empty profile falls back to A0060.
        asi = TextUtils.isEmpty(asi) ? "A0060" : asi;
        getView().showOemProfile(asi, QvDeviceHelper.getInstance().isMainOem(asi));

        // log device
        DebugLog.info("current device list count = " + DeviceList.mList.size());
        // Logging only: in-memory devices first, then every stored device with its channels;
        // nothing here reaches the view.
        for (Device d : DeviceList.mList) {
            DebugLog.info("device info = " + d.toString());
        }

        List<Device> list = DeviceStore.getAllDevices();
        DebugLog.info("local all device count = " + list.size());
        for (Device d : list) {
            DebugLog.info("device info: \n" + d.toString());
            for (Channel c : d.getChannelList()) {
                DebugLog.info("channel info: \n" + c.toString());
            }
        }
    }

    @Override
    public void exportLog() {
       // The export starts only inside the permission callback, and results move to the main
       // thread so LogFileObserver can update the view.
       PermissionUtils.requestIfNeededWithCallback(context, () -> {
           getView().showLoading();
           LogReporter.getInstance().exportLogs()
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new LogFileObserver(SettingsPresenterImpl.this));
       });
    }

    /**
     * Package-private so LogFileObserver can call it with the exported name and LogReporter's
     * output directory.
     */
    final void shareLogFile(String fileName, String logDir) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mimeType = "application/octet-stream";
        intent.setType(mimeType);
        // The subject drops the last four characters of the file name, so export.zip gives export;
        // the name must have at least four characters.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "-"
            + fileName.substring(0, fileName.length() - 4));

        File file = new File(logDir + "/" + fileName);
        // A missing file stops here with a toast before anything is shared or copied.
        if (!file.exists()) {
            getView().showToast("file not found");
            return;
        }
        // From Android N on, plain file URIs cannot be shared, so the file goes out as a
        // FileProvider content URI with a read grant for the receiving app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.thomson.athomesecurity.file_provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            getView().launchShare(intent);
        } else {
            // Older versions get no share sheet; the file is copied into a log folder named after
            // the app under the root directory, and the folder is shown only if the copy succeeds.
            String defaultDir = KeyguardUtil.getRootDir()
                    + getString(R.string.app_name)
                    + File.separator
                    + "log"
                    + File.separator;
            FileUtils.ensureDirectory(defaultDir);
            PermissionUtils.requestIfNeededWithCallback(getContext(), () -> {
                if (FileUtils.copyFile(file.getAbsolutePath(), defaultDir + file.getName())) {
                    getView().showLogDirectory(defaultDir);
                }
            });
        }
    }

    @Override
    public void applyRegionSetting(String region) {
        // The new region takes effect only through the restart below.
        AppSettings.getInstance().setAsi(region);
        logoutAndRestart();
    }

    @Override
    public void applyServerSetting(String server) {
        AppSettings.getInstance().setApi(server);
        logoutAndRestart();
    }

    @Override
    public void testConnection(boolean isConnect) {
        // Clearing first cancels any ping still running; a false flag only cancels and returns.
        disposables.clear();
        if (!isConnect) return;
        getView().showP2pStatus("start", true);
        String p2p = SDKVariates.getP2PManager().getAddress();
        if (TextUtils.isEmpty(p2p)) {
            getView().showP2pStatus("p2p address is null", false);
            return;
        }

        String[] arr = p2p.split("/");
        String p2pUrl = "";
        for (String s : arr) {
            if (s.length() > 0 && s.charAt(0) >= 48 && s.charAt(0) <= 57) {
                if (s.contains(":")) s = s.substring(0, s.indexOf(":"));
                p2pUrl = s;
                break;
            }
        }
        DebugLog.info("p2p: " + p2p + " ,url: " + p2pUrl);
        p2p = p2pUrl;

        String auth = QvLocationManager.getInstance().getCurrentUrl(0);
        DebugLog.info("auth: " + auth);
        if (TextUtils.isEmpty(auth)) {
            getView().showP2pStatus("auth address is null", false);
            return;
        }

        // Keeps the text between the double slash and the last colon, which is the host when the
        // URL ends in host:port.
        auth = auth.substring(auth.indexOf("//") + 2, auth.lastIndexOf(":"));
        // concat runs the P2P ping to completion before pinging the auth host, and each output
        // line is shown as it arrives on the main thread.
        Observable.concat(NetworkUtils.ping(p2p), NetworkUtils.ping(auth))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        if (!isViewAttached()) return;
                        getView().showP2pStatus(s, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        getView().showP2pStatus(e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the saved server address, login name, password and device cache so the next start
     * signs in under the new settings.
     */
    private void logoutAndRestart() {
        QvCore.getInstance().clearLocalServerAddress();
        SpUtil.getInstance().setNoLoginUserName("");
        AppInfo.getInstance().clearPassword();
        DeviceStore.clearCache();

        Context context = getView().getActivity();
        Intent intent = new Intent(context, LoadingActivity.class);
        context.startActivity(intent);
        // The launch request must come before ending the process, since nothing after killProcess
        // runs here.
        Process.killProcess(Process.myPid());
    }

}
