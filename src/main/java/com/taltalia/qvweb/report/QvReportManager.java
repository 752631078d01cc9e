package com.taltalia.qvweb.report;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app-info and log-report web service. Its base URL is the one the app registers with
 * initAppInfo, unless the server setting of QvLocationManager points the cloud elsewhere. The
 * report calls carry the publish key given to init: the status call asks whether this app should
 * upload its logs, the upload posts one log file.
 */
public class QvReportManager {
    public static final String PATH_STATUS = "webs/report/status";
    public static final String PATH_UPLOAD = "webs/report/upload";

    /**
     * This client is separate from the Retrofit one. A call that connects but then stalls reading
     * or writing fails after 60 s, and the listener then gets -1.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Both fields are set on the caller's thread and read inside the io-thread callables, hence
     * volatile.
     */
    private volatile String publishKey;
    private volatile String appInfoUrl;

    private QvReportManager() {
    }

    public static QvReportManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(String publishKey) {
        this.publishKey = publishKey;
    }

    public void initAppInfo(String url) {
        this.appInfoUrl = url;
    }

    /**
     * The base URL, ending in "/", or "" when none is known.
     */
    public String directGetAppInfoUrl() {
        // A non-empty server setting wins over the URL given to initAppInfo.
        String server = QvLocationManager.getInstance().getServerUrl();
        String url = !TextUtils.isEmpty(server) ? server : appInfoUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Hands the base URL to the listener on the main thread; code -1 and no URL when none is known.
     */
    public void getAppInfoUrl(final LoadListener<String> listener) {
        // There is no subscribeOn, so the lookup runs on the calling thread; only the listener
        // call is moved to the main thread.
        Observable.fromCallable(this::directGetAppInfoUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> listener.onResult(TextUtils.isEmpty(url) ? new QvResult<>(-1, url) : new QvResult<>(url)));
    }

    /**
     * Whether the service wants this app's logs; the listener hears on the main thread.
     */
    public void getReportStatus(final LoadListener<Boolean> listener) {
        Observable.fromCallable(() -> {
            String base = directGetAppInfoUrl();
            // Without a base URL or a publish key, nothing is sent and the result is -1.
            if (TextUtils.isEmpty(base) || TextUtils.isEmpty(publishKey)) {
                return new QvResult<Boolean>(-1);
            }
            // HttpUrl.parse gives null for a base that is not an http or https URL.
            HttpUrl url = HttpUrl.parse(base + PATH_STATUS);
            if (url == null) {
                return new QvResult<Boolean>(-1);
            }
            // The key goes in as a query parameter, percent-encoded by HttpUrl.
            url = url.newBuilder().addQueryParameter("key", publishKey).build();
            ReportResp resp = call(new Request.Builder().url(url).get().build());
            // A non-zero result from the header is passed on unchanged. A reply with no header
            // reads as -1.
            if (resp.getCode() != 0) {
                return new QvResult<Boolean>(resp.getCode());
            }
            // Only a content status of exactly 1 means yes; a missing content or any other status
            // means no.
            return new QvResult<>(resp.getContent() != null && resp.getContent().getStatus() == 1);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, e -> {
                    // Network errors, non-2xx replies and unreadable XML all end here as -1.
                    LogUtil.e("report status failed: " + e);
                    listener.onResult(new QvResult<>(-1));
                });
    }

    /**
     * Uploads one log file; the listener hears the service's result code on the main thread.
     */
    public void uploadFile(final File file, final SimpleLoadListener listener) {
        Observable.fromCallable(() -> {
            String base = directGetAppInfoUrl();
            // A null path, a missing file or a directory gives -1 without any request.
            if (TextUtils.isEmpty(base) || TextUtils.isEmpty(publishKey) || file == null || !file.isFile()) {
                return -1;
            }
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("key", publishKey)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            // The listener gets the header result: 0 is what getReportStatus treats as success,
            // and -1 means the reply had no header.
            return call(new Request.Builder().url(base + PATH_UPLOAD).post(body).build()).getCode();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, e -> {
                    LogUtil.e("report upload failed: " + e);
                    listener.onResult(-1);
                });
    }

    /**
     * Throws on a non-2xx status or an empty body, with the HTTP status code as the message. The
     * body must be read inside the try, because closing the response closes its stream.
     */
    private ReportResp call(Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new Exception(String.valueOf(response.code()));
            }
            return RetrofitUtil.getSerializer().read(ReportResp.class, body.charStream(), false);
        }
    }

    /**
     * Reply of the report service: the result in the header, the upload status in the content.
     */
    @Root(name = "envelope", strict = false)
    static class ReportResp {
        @Element(name = "header", required = false)
        private Header header;
        @Element(name = "content", required = false)
        private Content content;

        /**
         * A header without a result element still reads as 0, the same as a success.
         */
        int getCode() {
            return header == null ? -1 : header.result;
        }

        Content getContent() {
            return content;
        }

        @Root(name = "header", strict = false)
        static class Header {
            @Element(name = "result", required = false)
            private int result;
        }

        @Root(name = "content", strict = false)
        static class Content {
            /**
             * A missing status stays 0, which getReportStatus treats as no.
             */
            @Element(name = "status", required = false)
            private int status;

            int getStatus() {
                return status;
            }
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call; the class-loading rules
     * make that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final QvReportManager instance = new QvReportManager();
    }
}
