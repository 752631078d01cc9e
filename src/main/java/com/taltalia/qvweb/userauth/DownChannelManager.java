package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The channel from the cloud's alarm service down to the app: a long poll held open at PATH of
 * the alarm address QvLocationManager gives, in the session of the signed-in account (its cookie
 * lives in CookieHelper's alarm jar). The channel counts as connected while the last poll was
 * answered. init() opens it once the SDK has started; restart() drops the poll and opens a new one.
 */
public class DownChannelManager {
    public static final String PATH = "webs/downchannel";
    private static final long RETRY_MILLIS = 5000;

    /**
     * The 40 s read timeout bounds each long poll. A poll held open longer fails, counts as
     * unanswered, and is retried after RETRY_MILLIS.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
            .build();

    private volatile boolean init;
    private volatile boolean connected;
    private Thread pollThread;
    private Call currentCall;

    private DownChannelManager() {
    }

    public static DownChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only the first call starts a poll thread; later calls do nothing.
     */
    public synchronized void init() {
        if (init) {
            return;
        }
        init = true;
        startPolling();
    }

    public boolean isInit() {
        return init;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing before init, so a restart cannot open the channel on its own.
     */
    public synchronized void restart() {
        if (!init) {
            return;
        }
        stopPolling();
        startPolling();
    }

    private void startPolling() {
        final Thread thread = new Thread(this::pollLoop, "qv-down-channel");
        // Daemon, so the poll thread never keeps the process alive.
        thread.setDaemon(true);
        pollThread = thread;
        thread.start();
    }

    /**
     * The order matters. Clearing pollThread makes the old loop end, cancel unblocks a poll
     * waiting in execute, and interrupt wakes a thread sleeping between retries.
     */
    private void stopPolling() {
        Thread thread = pollThread;
        pollThread = null;
        if (currentCall != null) {
            currentCall.cancel();
        }
        if (thread != null) {
            thread.interrupt();
        }
        connected = false;
    }

    private void pollLoop() {
        Thread self = Thread.currentThread();
        // Each thread polls only while it is the current one; after a restart the old thread falls
        // out here.
        while (pollThread == self) {
            boolean answered = poll();
            // The pollThread check keeps an old thread whose poll returned late from marking the
            // new channel connected.
            connected = answered && pollThread == self;
            // An answered poll is followed at once by the next poll; only failures wait 5 s.
            if (!answered) {
                try {
                    Thread.sleep(RETRY_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt comes only from stopPolling, so the thread ends here.
                    return;
                }
            }
        }
    }

    /**
     * One poll; true when the alarm service answered it.
     */
    private boolean poll() {
        String baseUrl = QvLocationManager.getInstance().getCurrentUrl(QvLocationManager.URL_TYPE_ALARM);
        QvUser user = QvUserAuthCore.getInstance().getQvUser();
        // With no alarm address or no signed-in user, the poll counts as unanswered and is retried
        // after 5 s.
        if (TextUtils.isEmpty(baseUrl) || user == null) {
            return false;
        }
        HttpUrl url = HttpUrl.parse(baseUrl + PATH);
        if (url == null) {
            return false;
        }
        url = url.newBuilder()
                .addQueryParameter("account-id", user.getId())
                .addQueryParameter("token", user.getToken())
                .build();
        Call call;
        // The call is recorded under the same lock that restart holds, so stopPolling can find the
        // call to cancel.
        synchronized (this) {
            call = client.newCall(new Request.Builder().url(url).get().build());
            currentCall = call;
        }
        try (Response response = call.execute()) {
            // Any 2xx reply counts as answered; the body is not read.
            return response.isSuccessful();
        } catch (Exception e) {
            LogUtil.d("down channel: " + e);
            return false;
        }
    }

    private static class InstanceHolder {
        private static final DownChannelManager instance = new DownChannelManager();
    }
}
