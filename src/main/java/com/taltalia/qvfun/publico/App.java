/*
 * Process-wide startup and lifecycle hooks. onCreate sets SDK flags, enables debug logging, runs
 * the startup installer and configuration, and registers with the default EventBus. It then
 * initialises the database, version manager and API client, and hands off to InitHelper. As an
 * EventBus subscriber it passes alarm push messages to PushAlarmHandler on the main thread. The
 * tracked-activity callbacks share a ThrottleFilter and the static runMode: in mode 0, stopping an
 * activity calls the filter, and in mode 1, starting one reconnects the SDK and re-announces the
 * network state when isThrottled returns true.
 */
package com.taltalia.qvfun.publico;

import android.app.Activity;

import compat.startup.StartupInstaller;

import lib.base.core.CoreManager;
import lib.base.core.debug.DebugInfoManager;
import lib.base.core.util.ConfigManager;
import lib.base.core.util.SizeConfig;
import lib.base.feature.db.AppDatabase;
import app.device.store.DeviceDatabase;
import lib.base.feature.net.api.ApiClient;
import app.device.control.SdkManager;
import app.device.util.ActivityTracker;
import app.push.alarm.PushAlarmHandler;
import app.util.DebugLog;
import app.util.DelayUtils;
import app.util.PermissionUtils;
import app.util.ThrottleFilter;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.helper.InitHelper;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.thomson.athomesecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends ActivityTracker {

    /**
     * Read by both activity callbacks: 0 enables the isThrottled call in onTrackedActivityStop,
     * and 1 enables the reconnect path in onTrackedActivityStart.
     */
    private static int runMode = 0;
    /**
     * Only onTrackedActivityStart uses the result of isThrottled; onCreate and
     * onTrackedActivityStop discard the value it returns.
     */
    private ThrottleFilter backgroundTimer = new ThrottleFilter(300000L);

    @Override
    public void onCreate() {
        super.onCreate();

        // AUTH_MANAGER_V2 and the debug switches from enableDebugLog are assigned first, ahead of
        // StartupInstaller.install and initConfig.
        SDKConfig.AUTH_MANAGER_V2 = true;
        enableDebugLog();

        StartupInstaller.install(this);

        initConfig();

        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;

        SDKConfig.DEV_MODE = true;

        DeviceList.receiveDevPwd();

        // Registration lets onMessageReceive get AlarmMessageInfo events posted to the default
        // bus. It happens before the database and network clients are set up.
        EventBus.getDefault().register(this);

        initDatabase();

        AppVersionManager.getInstance().setDebugMode(true);
        // The same base URL is given to the version manager and to ApiClient, so both share one
        // server address.
        AppVersionManager.getInstance().init(this, "https://web.videocloud.example/", 4060, String.valueOf(9));
        ApiClient.getInstance().setBaseUrl("https://web.videocloud.example/");
        backgroundTimer.isThrottled();
        InitHelper.getInstance().init(this);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, whichever thread posted the
     * AlarmMessageInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo pushMsg) {
        DebugLog.info("onMessageReceive");
        PushAlarmHandler.handlePush(pushMsg, this);
    }

    @Override
    protected void onTrackedActivityStop(Activity activity) {
        if (runMode == 0) {
            backgroundTimer.isThrottled();
        }
    }

    @Override
    protected void onTrackedActivityStart(Activity activity) {
        // The && short-circuits, so isThrottled is only consulted in run mode 1. When it returns
        // true, the SDK reconnects and, after a one-second wait, a MessageNetworkChange carrying
        // true is posted.
        if (runMode == 1 && backgroundTimer.isThrottled()) {
            SdkManager.getInstance().reconnect();
            // Ask listeners to re-check the network after coming back to the foreground
            DelayUtils.waitSeconds(1,
                () -> EventBus.getDefault().post(new MessageNetworkChange(true)));
        }
    }

    private void initConfig() {
        ConfigManager.init();

        CoreManager.getInstance().setApplicationId("com.thomson.athomesecurity");
        // The debug text is built inside a lambda, so the account name, server and push mode are
        // read whenever the lambda runs rather than captured here.
        DebugInfoManager.getInstance().register(AppSettings.getInstance().isTestEnvironment(),
            () -> "编译时间 " + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(1625567704870L)) +
            "\nApp application id: com.thomson.athomesecurity" +
            "\nApp Version Code: 9" +
            "\n账号信息 " + AppInfo.getInstance().getUsername() +
            "\n当前连接的服务器 " + AppSettings.getInstance().getApi() +
            "\n当前的推送模式 " + AppSettings.getInstance().getApm()
        );

        // Forward SDK log output to the app logger
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void d(String tag, String msg) {
                DebugLog.debug(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                DebugLog.error(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                DebugLog.info(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                DebugLog.verbose(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                DebugLog.warn(tag, msg);
            }

            // Both wtf overloads are logged at warn level.
            @Override
            public void wtf(String tag, String msg) {
                DebugLog.warn(tag, msg);
            }

            // The Throwable overloads append tr.toString() directly after msg with no separator,
            // so tr must be non-null.
            @Override
            public void d(String tag, String msg, Throwable tr) {
                DebugLog.debug(tag, msg + tr.toString());
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                DebugLog.error(tag, msg + tr.toString());
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                DebugLog.info(tag, msg + tr.toString());
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                DebugLog.verbose(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                DebugLog.warn(tag, msg + tr.toString());
            }

            @Override
            public void wtf(String tag, String msg, Throwable tr) {
                DebugLog.warn(tag, msg + tr.toString());
            }

            // Overloads without a message log only tr.toString() under the tag.
            @Override
            public void w(String tag, Throwable tr) {
                DebugLog.warn(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr) {
                DebugLog.warn(tag, tr.toString());
            }
        };

        // Registers the string resources used by the permission-failure dialog; the argument order
        // must match the parameters of setDialogResources.
        PermissionUtils.setDialogResources(
            R.string.key_permission_title_permission_failed,
            R.string.key_permission_message_permission_failed,
            R.string.key_permission_resume,
            R.string.key_cancel,
            R.string.key_setting);
        SizeConfig.largeSize = 40;
        SizeConfig.mediumSize = 16;
        SizeConfig.smallSize = 4;
    }

    /**
     * Public, and called from onCreate before the install step. It turns on HTTP debugging in
     * SDKConfig and log output in QvCore and SdkManager.
     */
    public void enableDebugLog() {
        SDKConfig.DEBUG_HTTP = true;
        QvCore.getInstance().setLogShown(true);
        SdkManager.getInstance().setLogShown2(true);
    }

    public void initDatabase() {
        // FlowManager.init runs twice. The first call uses the default config, and the second
        // registers AppDatabase with the custom DeviceDatabase open helper.
        FlowManager.init(this);
        FlowConfig.Builder configBuilder = FlowConfig.builder(this);
        DatabaseConfig.Builder databaseConfig = new DatabaseConfig.Builder(AppDatabase.class);
        // DeviceDatabase::new supplies the open helper that DBFlow uses for AppDatabase in place of
        // its default helper.
        databaseConfig.openHelper(DeviceDatabase::new);
        configBuilder.addDatabaseConfig(databaseConfig.build());
        FlowManager.init(configBuilder.build());
    }
}
