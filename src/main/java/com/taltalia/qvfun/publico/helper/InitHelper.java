package com.taltalia.qvfun.publico.helper;

import android.app.Application;
import android.text.TextUtils;

import app.device.control.SdkManager;
import app.push.alarm.PushAlarmHandler;
import app.report.LogReporter;
import app.report.upload.ReportService;
import app.util.KeyStoreCipher;

import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.common.NotificationChannelManager;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.thomson.athomesecurity.R;

import java.nio.charset.StandardCharsets;

/**
 * The app's start, handed on from App once: key store, logs and reports, notification channels,
 * push, then the SDK with the service it talks to. The service comes from the stored server
 * setting (AppSettings API, a Base64 "address&amp;port&amp;..." parameter), else from
 * res/values/config.xml, which also gives the report service's key.
 */
public class InitHelper {
    private static final InitHelper instance = new InitHelper();
    private boolean initialized;

    public static InitHelper getInstance() {
        return instance;
    }

    /**
     * Every screen calls this on creation. The lock together with the flag makes the steps run
     * once.
     */
    public synchronized void init(Application application) {
        // A null application returns without setting the flag, so a later call still runs the
        // steps.
        if (initialized || application == null) {
            return;
        }
        // The flag is set before the steps, so a step that throws is not retried by a later call.
        initialized = true;

        KeyStoreCipher.initKeyStore();
        LogReporter.getInstance().init(AppConstants.debugEnabled,
                () -> application.getString(R.string.app_name) + " " + AppInfo.getInstance().getUsername());
        ReportService.getInstance().initReport(application.getString(R.string.report_publish_key));
        NotificationChannelManager.getInstance().initChannels();
        PushAlarmHandler.initPush(application);

        String serviceParam = AppSettings.getInstance().getApi();
        // An empty stored setting falls back to the parameter from config.xml.
        if (TextUtils.isEmpty(serviceParam)) {
            serviceParam = application.getString(R.string.sdk_service_param);
        }
        // The app key is given to EncryptUtil before the SDK is set up.
        EncryptUtil.init(application.getString(R.string.sdk_app_key).getBytes(StandardCharsets.UTF_8));
        // setServer takes the config.xml address and port. parseServiceInfo then reads the
        // parameter chosen above.
        SdkManager.getInstance()
                .setAppInfo(application.getString(R.string.sdk_app_id),
                        application.getString(R.string.sdk_app_secret),
                        application.getString(R.string.sdk_app_key))
                .setServer(application.getString(R.string.sdk_service_address),
                        application.getResources().getInteger(R.integer.sdk_service_port))
                .parseServiceInfo(serviceParam)
                .setP2PManager(QvP2PClientV2.getInstance())
                .init(application);
    }
}
