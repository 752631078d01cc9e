/*
 * Downloads a URL into a local file through an RxJava Observable, and also holds two helpers: one
 * turns a Locale into a BCP 47 language tag, the other shows a toast tip on mobile data. The
 * download does nothing until it is subscribed. It then runs on the io scheduler, makes one
 * blocking GET with the shared lazily built OkHttp client, and streams the body to disk. The
 * single HttpDownloader instance is created lazily through a holder class.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.thomson.athomesecurity.R;

import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
    /**
     * Created on the first getClient call and reused for every later download.
     */
    private OkHttpClient client;

    public static HttpDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The client is built only on the first call and the same object is returned afterwards.
     */
    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        }
        return client;
    }

    private HttpDownloader() {

    }

    /**
     * A subscriber gets either one value 0 followed by completion, or an error sent through
     * EmitterUtils.onError with -1. An exception thrown inside subscribe, such as an IOException
     * from execute, reaches the subscriber as onError through Observable.create.
     */
    public Observable<Integer> downloadFile(String url, final String path) {
        LogUtil.i("downLoadFile: " + url + " " + path);
        return Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // A null or empty url or path fails at once with -1, before any directory or
                // network work.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                    EmitterUtils.onError(e, -1);
                    return;
                }

                // The folder is everything before the last '/', so '/data/x/app.bin' yields
                // '/data/x'. A path with no '/' makes substring throw, and that ends as onError.
                String savePath = path.substring(0, path.lastIndexOf("/"));
                LogUtil.i("fold path = " + savePath);
                FileUtils.ensureDirectory(savePath);

                Request request = new Request.Builder().url(url).build();
                Response response;

                // A blocking call with 10 s connect, read and write timeouts. A non-success HTTP
                // status is reported as a failure.
                response = getClient().newCall(request).execute();

                // A non-success status or a missing body closes the response so its connection is
                // released, then fails with -1.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    LogUtil.i("response is null or unsuccessful");
                    if (response != null) {
                        response.close();
                    }
                    EmitterUtils.onError(e, -1);
                    return;
                }
                byte[] buffer = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;

                // Any file already at the path is removed and a new empty one is created, so a
                // failed transfer leaves an empty or partial file, not the old content.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);

                    int lenght = 0;
                    // Copies the body in 2 KB chunks until read returns -1 at end of stream.
                    while ((lenght = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, lenght);
                    }
                    fos.flush();

                    LogUtil.i("success");
                    e.onNext(0);
                    e.onComplete();
                } catch (Exception ex) {
                    LogUtil.e(ex.toString());
                    EmitterUtils.onError(e, -1);
                } finally {
                    // The streams are closed on every outcome, and a failure while closing is also
                    // reported with -1.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException ee) {
                        LogUtil.e(ee.toString());
                        EmitterUtils.onError(e, -1);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds language[-region][-variant]. A language that fails the syntax check becomes 'und',
     * while a bad region or variant is dropped. For example Locale("iw","IL") gives 'he-IL', and
     * no/NO/NY gives 'nn-NO'.
     */
    public String toBcp47Tag(Locale locale) {
        String language = locale.getLanguage();
        String region = locale.getCountry();
        String variant = locale.getVariant();

        // special case for Nynorsk (no-NY)
        if (language.equals("no") && region.equals("NO") && variant.equals("NY")) {
            language = "nn";
            region = "NO";
            variant = "";
        }

        // ensure valid values for bcp47 tag
        if (language.isEmpty() || !language.matches("\\p{Alpha}{2,8}")) {
            language = "und";
        } else if (language.equals("iw")) {
            language = "he";      // correct deprecated "Hebrew"
        } else if (language.equals("in")) {
            language = "id";      // correct deprecated "Indonesian"
        } else if (language.equals("ji")) {
            language = "yi";      // correct deprecated "Yiddish"
        }
        
        // ensure valid values for bcp47 tag
        if (!region.matches("\\p{Alpha}{2}|\\p{Digit}{3}")) {
            region = "";
        }
        if (!variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}")) {
            variant = "";
        }

        StringBuilder bcp47Tag = new StringBuilder(language);
        if (!region.isEmpty()) {
            bcp47Tag.append('-').append(region);
        }
        if (!variant.isEmpty()) {
            bcp47Tag.append('-').append(variant);
        }
        LogUtil.i("bcp47Tag.toString() = " + bcp47Tag.toString());

        return bcp47Tag.toString();
    }

    /**
     * Shows the tip only when the setting is on, a network is available and its type is mobile;
     * otherwise it does nothing.
     */
    public static void showMobileNetworkTip(Context context) {
        if (AppSettings.getInstance().isMobileNetworkTip() && NetworkUtils.isNetworkAvailable(context)
            && NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
            ToastHelper.showToastResInContext(context, R.string.key_mobile_network_tip);
        }
    }

    /**
     * The JVM initializes the holder on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final HttpDownloader INSTANCE = new HttpDownloader();
    }
}
