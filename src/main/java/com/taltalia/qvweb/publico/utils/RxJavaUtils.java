package com.taltalia.qvweb.publico.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a callback on the main thread, at once or after some milliseconds.
 */
public class RxJavaUtils {

    public interface WaitCallBack {
        void onWait();
    }

    /**
     * Calls back on the main thread after the given number of milliseconds (callers pass 200 or
     * 300; 0 = as soon as the main thread is free).
     */
    public static void Wait(int millis, final WaitCallBack callBack) {
        // A negative delay is clamped to 0.
        Observable.timer(Math.max(millis, 0), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> callBack.onWait(), Throwable::printStackTrace);
    }

    public static void RunOnMainThread(final WaitCallBack callBack) {
        // The callback is always posted, even from the main thread, so it runs later and not
        // inline.
        AndroidSchedulers.mainThread().scheduleDirect(callBack::onWait);
    }
}
