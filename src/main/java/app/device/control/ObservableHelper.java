/*
 * Adapts RxJava streams and QvUserAuthCore callbacks to the SDK's listener types. The subscribe
 * helpers run a stream on the io scheduler and deliver on the Android main thread. The observers
 * turn each emitted item into a listener call, and every Rx error goes through dispatchError,
 * which maps a Throwable to an integer code. onSubscribe discards the Disposable and onComplete
 * does nothing, so a stream that completes without items never calls the listener.
 */
package app.device.control;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeoutException;

public class ObservableHelper {
    public static void subscribeSimple(SimpleLoadListener listener, Observable<Integer> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intObserver(listener));
    }

    public static QvUserAuthCore.CallBack authCallBack(SimpleLoadListener listener) {
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onFail(int error) {
                listener.onResult(error);
            }

            @Override
            public void onSuccess(QvRespHeader respHeader) {
                // A missing response header is reported as -1.
                listener.onResult(respHeader != null ? respHeader.getResult() : -1);
            }
        };
    }

    public static QvUserAuthCore.ResponseCallBack responseCallBack(SimpleLoadListener listener) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onFail(int error) {
                listener.onResult(error);
            }

            @Override
            public void onResult(int result) {
                listener.onResult(result);
            }
        };
    }

    /**
     * Reports 0 for each item, whatever its value; a stream with several items calls the listener
     * several times.
     */
    public static <T> Observer<T> ignoreResultObserver(SimpleLoadListener listener) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T respHeader) {
                listener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                reportError(e, listener);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Passes each emitted integer straight through as the result code.
     */
    public static Observer<Integer> intObserver(SimpleLoadListener listener) {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer aInt) {
                listener.onResult(aInt);
            }

            @Override
            public void onError(Throwable e) {
                reportError(e, listener);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public static <T> void subscribe2(LoadListener<T> listener, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(listener));
    }


    public static <T> Observer<T> resultObserver(LoadListener<T> listener) {
        return new Observer<T>() {
            // One result object per observer, reused: a stream that emits twice passes the same
            // mutated instance to the listener both times.
            QvResult<T> result = new QvResult<>();

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                result.setCode(0);
                result.setResult(t);
                listener.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                dispatchError(e, listener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Bridges a SimpleLoadListener to dispatchError by forwarding only the code of the result.
     */
    public static void reportError(Throwable e, SimpleLoadListener listener) {
        dispatchError(e, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        });
    }

    public static <T> void dispatchError(Throwable e, LoadListener<T> listener) {
        LogUtil.printStackTrace(e);
        // TimeoutException gives -10012, and a message containing "timed out" gives -10011.
        // Otherwise the message is parsed as the code. If parsing fails, including for a null
        // message, the failure is logged and the code stays -1. For example, a message of "42"
        // yields 42 and "boom" yields -1.
        int code = -1;
        if(e instanceof TimeoutException) {
            code = -10012;
        } else {
            try {
                String msg = e.getMessage();
                if (!TextUtils.isEmpty(msg) && msg.contains("timed out"))
                    code = -10011;
                else
                    code = Integer.parseInt(e.getMessage());
            } catch (Exception e2) {
                LogUtil.e(e2.getMessage());
            }
        }
        listener.onResult(new QvResult<>(code));
    }

    /**
     * Same as ignoreResultObserver: reports 0 for each item and maps errors through reportError.
     */
    public static <T> Observer<T> simpleObserver(SimpleLoadListener listener) {
        return new Observer<T>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T value) {
                listener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                reportError(e, listener);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
