/*
 * Fetches the app's version information from a server, caches the raw XML reply in the "version"
 * SharedPreferences file and later parses it to offer an upgrade or a config download. init must
 * run first, because every preference access goes through the Application it stores. getVersion
 * clears the cache when the version name changes, then, at most once per queryInterval, resolves
 * the base URL through QvReportManager and the config version through DeviceConfigManager before
 * sending an asynchronous OkHttp request. A successful reply is saved with its query time, and
 * DeviceConfigManager is told to check for updates; checkNewVersion and getConfigInfo read only
 * that cached reply.
 */
package com.taltalia.qvfun.publico.version;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.util.DebugLog;

import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.util.HttpDownloader;
import com.taltalia.qvweb.report.QvReportManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppVersionManager {
    private Application context;
    private String version;
    private boolean debugMode = false;
    private int appId = 0;
    /**
     * Seconds between two version queries.
     */
    private int queryInterval = 600;

    /**
     * One editor is shared by every write, so puts made by saveCurrent and setQueryTime stay
     * pending until saveInfo commits them.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static final String SP_NAME = "version";
    private static final String KEY_QUERY_TIME = "KQT";
    private static final String KEY_INFO_VERSION = "info_version";
    private static final String KEY_CURRENT = "current";

    private String getCurrent() {
        return getSP().getString(KEY_CURRENT, "");
    }

    private SharedPreferences.Editor getEditor(){
        if (editor == null){
            editor = getSP().edit();
        }
        return editor;
    }

    private String getInfo() {
        return getSP().getString(KEY_INFO_VERSION, "");
    }

    private long getQueryTime() {
        return getSP().getLong(KEY_QUERY_TIME, 0);
    }

    private SharedPreferences getSP(){
        if (this.sp == null){
            // context is null until init runs, so any preference access before init fails here.
            this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return this.sp;
    }

    private static String getUrl(String url) {
        // Strips a single trailing slash: "a/" becomes "a", "a//" becomes "a/"; null and empty
        // strings come back unchanged.
        if (url != null && url.length() >= 1){
            if (url.lastIndexOf("/") == url.length() - 1){
                return url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    public interface VersionCallBack {
        void onNewVersionAvailable(boolean force,
                                   String version,
                                   String description,
                                   String url);
    }

    final void log(String message) {
        // Messages are written only after setDebugMode(true).
        if (debugMode) {
            DebugLog.info("AppVersionManager", message);
        }
    }

    private void saveCurrent(String current) {
        // Only puts the value; it reaches the file when saveInfo next commits the shared editor.
        getEditor().putString(KEY_CURRENT, current);
    }

    final void saveInfo(String info) {
        // Committing the shared editor also writes any pending current version and query time.
        getEditor().putString(KEY_INFO_VERSION, info).commit();
    }

    final void setQueryTime(long time) {
        getEditor().putLong(KEY_QUERY_TIME, time);
    }

    public void checkNewVersion(VersionCallBack callBack) {
        log("checkNewVersion");
        // Stays null unless the priority is 1 or 2, which lets an unknown priority end the check
        // without a callback.
        Boolean newVersionAvailable = null;
        String info = getInfo();
        // With no cached reply there is nothing to parse and the callback is not called.
        if (TextUtils.isEmpty(info)) return;
        log("checkNewVersion: info = " + info);
        Serializer serializer = new Persister();
        VersionResp resp = null;
        try {
            // A parse failure leaves resp null, which the check below turns into an early return.
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp != null && resp.getContent() != null && resp.getHeader() != null) {
            // Priority 1 reports a forced upgrade and 2 an optional one; any other value gives no
            // callback.
            switch (resp.getContent().getPriority()) {
                case 1:
                    newVersionAvailable = true;
                    break;
                case 2:
                    newVersionAvailable = false;
                    break;
            }
            if (newVersionAvailable == null) {
                return;
            }
        } else {
            return;
        }

        String newVersion = resp.getContent().getVersion();
        String description = resp.getContent().getDescription();
        String url = resp.getContent().getUrl();
        // Runs synchronously on the calling thread; newVersionAvailable becomes the force flag.
        callBack.onNewVersionAvailable(newVersionAvailable, newVersion, description, url);
    }

    public static class ConfigInfo {
        private int version;
        private String url;
        private String pictureUrl;

        public ConfigInfo(int version, String url, String pictureUrl) {
            this.version = version;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public ConfigInfo getConfigInfo() {
        String info = getInfo();
        if (TextUtils.isEmpty(info)) return null;
        Serializer serializer = new Persister();
        VersionResp resp = null;
        try {
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigInfo config = null;
        // A config entry is built only when the cached reply parses and has content, a header and
        // a config section; otherwise null is returned.
        if (resp != null && resp.getContent() != null && resp.getHeader() != null && resp.getContent().getConfig() != null) {

            // The base URL loses one trailing slash before the relative paths are appended, so
            // base "A/" and path "/b" give "A/b".
            String url = getUrl(QvReportManager.getInstance().directGetAppInfoUrl());
            config = new ConfigInfo(resp.getContent().getConfig().getVersion(),
                    url + resp.getContent().getConfig().getUrl(),
                    url + resp.getContent().getConfig().getPictureUrl());
        }
        return config;
    }

    public void getVersion() {
        log("getVersion");
        // A new version name wipes the cached reply, so checkNewVersion reports nothing until a
        // fresh query succeeds.
        if (this.version != null && !this.version.equals(getCurrent())) {
            log("clean version info: " + this.version + " " + getCurrent());
            saveInfo("");
        }
        saveCurrent(this.version);
        // The rest runs later, once QvReportManager delivers the base URL; an empty URL, appId
        // below 1 or a missing version name stops it.
        QvReportManager.getInstance().getAppInfoUrl(interaction -> {
            String url = interaction.getResult();
            if (TextUtils.isEmpty(url)) return;
            if (appId < 1) return;
            if (TextUtils.isEmpty(this.version)) return;

            long currentTime = System.currentTimeMillis();

            // With the default 600 seconds, a call 300000 ms after the last successful query
            // returns here; the long multiplication keeps large intervals from overflowing int.
            if (currentTime - getQueryTime() < queryInterval * 1000L){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                log("time filter: last time = " + formatter.format(new Date(getQueryTime())) + " current time = " + formatter.format(new Date(currentTime)));
                return;
            }

            // This lambda's version is the config version from DeviceConfigManager, while
            // this.version is the app version name.
            DeviceConfigManager.getInstance().checkConfigReady(version -> {
                String requestUrl = url + "webs/version/app/version_check.jsp?os=android&appid=" + appId + "&version=" + this.version + "&config_version=" + version;
                log(requestUrl);
                Request request = new Request.Builder()
                        .url(requestUrl)
                        .addHeader("Accept-Language", HttpDownloader.getInstance().toBcp47Tag(Locale.getDefault()))
                        .build();
                HttpDownloader.getInstance().getClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request only logs, so the query time is not moved and the next
                        // getVersion call tries again.
                        log(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        log("response code : " + response.code());
                        // Only a 200 reply with a body is cached; other codes leave the query time
                        // alone.
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            if (body == null) return;
                            String info = body.string();
                            log("response: " + info);
                            // The query time is put before saveInfo so that saveInfo's commit
                            // writes both; this callback runs on an OkHttp background thread.
                            setQueryTime(System.currentTimeMillis());
                            saveInfo(info);
                            // Called after the new reply is committed, so the config check sees
                            // the fresh version information.
                            DeviceConfigManager.getInstance().checkConfigUpdate();
                        }
                    }
                });
            });

        });
    }

    private AppVersionManager() {}

    private static class SingletonHolder {
        private static final AppVersionManager instance = new AppVersionManager();
    }

    public static AppVersionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Call setDebugMode before init to see the init log line.
     */
    public void init(Application context, String appInfoKey, int appId, String versionName) {
        log("init");
        // Hands the app info key to QvReportManager before the fields are set.
        QvReportManager.getInstance().initAppInfo(appInfoKey);
        this.context = context;
        this.appId = appId;
        this.version = versionName;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Takes seconds; getVersion multiplies by 1000 to compare with milliseconds.
     */
    public void setQueryInterval(int queryInterval) {
        this.queryInterval = queryInterval;
    }

    public void upgradeWithPlay(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the market scheme restricted to the Play Store app first.
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                // Only the data changes here, so the Play Store package restriction set above
                // still applies to the web URL.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            log(e.getMessage());
            try {
                // Fallback intent has no package set, so any app that handles the web URL can open
                // it; a second failure is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e2) {
                log(e2.getMessage());
            }
        }
    }
}
