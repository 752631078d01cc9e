package com.taltalia.qvweb.publico.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a callback on the main thread, at once or after some seconds.
 */
public class RxJavaUtils {

    public interface WaitCallBack {
        void onWait();
    }

    /**
     * Calls back on the main thread after the given number of seconds (0 = as soon as the main
     * thread is free).
     */
    public static void Wait(int seconds, final WaitCallBack callBack) {
        Observable.timer(Math.max(seconds, 0), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> callBack.onWait(), Throwable::printStackTrace);
    }

    public static void RunOnMainThread(final WaitCallBack callBack) {
        AndroidSchedulers.mainThread().scheduleDirect(callBack::onWait);
    }
}
