package com.taltalia.qvweb.publico.common;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The channel from the app up to the cloud's user-auth service. A request is the XML of a
 * QvRequestBody, posted to PATH at the user-auth address QvLocationManager gives; the session's
 * account id and token go in its header. The reply is the XML of a UserAuthComResp subclass whose
 * header carries the result (0 = success). Results reach the listeners on the main thread: a
 * failure, or a non-zero result, as its code; a success as the reply.
 */
public class UpChannelManager {
    public static final String PATH = "webs/userauth";
    private static final MediaType XML = MediaType.parse("application/xml;charset=utf-8");
    /**
     * Not signed in.
     */
    public static final int ERROR_NOT_LOGIN = -10005;
    /**
     * No cloud address is known.
     */
    public static final int ERROR_NO_SERVER = -10007;

    /**
     * One client serves all requests. A connect over 10 s or a read over 20 s fails the call, and
     * toCode maps a message containing "timed out" to -10011.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Sends the request in the session and reports only its code.
     */
    public void request(QvRequestBody body, final SimpleLoadListener listener) {
        // Needs login and treats a non-zero result as failure. Success reports 0, and anything
        // else reports its code.
        submitTask(createTask(body, true, true, false, UserAuthComResp.class,
                result -> listener.onResult(result.getCode()),
                result -> listener.onResult(0)));
    }

    /**
     * Sends the request in the session; a failure goes to errorListener with its code, the reply
     * to listener.
     */
    public <R extends UserAuthComResp> void request(QvRequestBody body, Class<R> type, LoadListener<?> errorListener, LoadListener<R> listener) {
        submitTask(createTask(body, true, true, false, type, errorListener, listener));
    }

    /**
     * needLogin: the request fails with -10005 when nobody is signed in. checkResult: a reply with
     * a non-zero result counts as a failure. anonymous: the request goes without the session's
     * account and token (the no-login registration).
     */
    public <R extends UserAuthComResp> Task<R> createTask(QvRequestBody body, boolean needLogin, boolean checkResult, boolean anonymous,
                                                          Class<R> type, LoadListener<?> errorListener, LoadListener<R> listener) {
        return new Task<>(body, needLogin, checkResult, anonymous, type, errorListener, listener);
    }

    public <R extends UserAuthComResp> void submitTask(final Task<R> task) {
        // execute blocks, so it runs on the io scheduler. Results and errors come back on the main
        // thread.
        Observable.fromCallable(() -> execute(task))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliver(task, result), e -> {
                    // A thrown exception is turned into a code and delivered like any other failed
                    // result.
                    LogUtil.e("user auth request " + task.body.getCommand() + " failed: " + e);
                    deliver(task, new QvResult<R>(toCode(e)));
                });
    }

    private <R extends UserAuthComResp> QvResult<R> execute(Task<R> task) throws Exception {
        // Checked before login, so with no address known the answer is -10007 even when nobody is
        // signed in.
        String baseUrl = QvLocationManager.getInstance().getCurrentUrl(QvLocationManager.URL_TYPE_USER_AUTH);
        if (TextUtils.isEmpty(baseUrl)) {
            return new QvResult<>(ERROR_NO_SERVER);
        }
        QvUser user = QvUserAuthCore.getInstance().getQvUser();
        if (task.needLogin && user == null) {
            return new QvResult<>(ERROR_NOT_LOGIN);
        }
        // Overwrites the header on the caller's own body. Anonymous or signed-out requests get a
        // null account and token, clearing any earlier values.
        QvRequestBody.Header header = task.body.getHeader();
        if (header != null) {
            header.setAccountId(task.anonymous || user == null ? null : user.getId());
            header.setToken(task.anonymous || user == null ? null : user.getToken());
        }
        StringWriter writer = new StringWriter();
        // Serialised only after the header is filled in, so the XML sent carries the current
        // credentials.
        RetrofitUtil.getSerializer().write(task.body, writer);
        Request request = new Request.Builder()
                .url(baseUrl + PATH)
                .post(RequestBody.create(XML, writer.toString()))
                .build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // An HTTP status such as 500 becomes the code, so a code may be an HTTP status as
                // well as a service result.
                return new QvResult<>(response.code());
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                // A reply with no body counts as the generic -1.
                return new QvResult<>(-1);
            }
            R reply = RetrofitUtil.getSerializer().read(task.type, responseBody.charStream(), false);
            // A reply without a header gets -1, which counts as a failure whenever checkResult is
            // set.
            int code = reply.getHeader() == null ? -1 : reply.getHeader().getResult();
            if (task.checkResult && code != 0) {
                return new QvResult<>(code);
            }
            // Without checkResult, a non-zero result still carries the reply, so it goes to
            // listener, not errorListener.
            return new QvResult<>(code, reply);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <R extends UserAuthComResp> void deliver(Task<R> task, QvResult<R> result) {
        // Success depends on whether a reply is present, not on the code.
        if (result.getResult() == null) {
            // errorListener is typed LoadListener<?>, so a raw cast lets it take a code-only
            // QvResult.
            if (task.errorListener != null) {
                ((LoadListener) task.errorListener).onResult(new QvResult<>(result.getCode()));
            }
        } else if (task.listener != null) {
            task.listener.onResult(result);
        }
    }

    private static int toCode(Throwable e) {
        String message = e.getMessage();
        // The message is checked first, so a timeout becomes -10011 whatever its exception type.
        if (message != null && message.contains("timed out")) {
            return -10011;
        }
        // A refused connection reads as no server, -10007.
        if (e instanceof java.net.ConnectException) {
            return ERROR_NO_SERVER;
        }
        // Every other failure, a serialiser error included, becomes -1.
        return -1;
    }

    /**
     * A request ready to be submitted, with how it is to be sent and where its result goes.
     */
    public static class Task<R extends UserAuthComResp> {
        /**
         * Nothing here marks a task as used, so one task can be submitted again, and each run
         * rewrites the body's header.
         */
        final QvRequestBody body;
        final boolean needLogin;
        final boolean checkResult;
        final boolean anonymous;
        final Class<R> type;
        final LoadListener<?> errorListener;
        final LoadListener<R> listener;

        /**
         * Package-private, so outside this package a task comes only from createTask.
         */
        Task(QvRequestBody body, boolean needLogin, boolean checkResult, boolean anonymous, Class<R> type,
             LoadListener<?> errorListener, LoadListener<R> listener) {
            this.body = body;
            this.needLogin = needLogin;
            this.checkResult = checkResult;
            this.anonymous = anonymous;
            this.type = type;
            this.errorListener = errorListener;
            this.listener = listener;
        }
    }
}
