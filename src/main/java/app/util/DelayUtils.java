/*
 * Runs a WaitCallback on the Android main thread, either after a delay in seconds or milliseconds,
 * or as soon as the main thread reaches it. Each method builds a one-shot Rx chain and subscribes
 * an Observer whose work happens in onNext. The Disposable passed to onSubscribe is not kept, so a
 * scheduled callback cannot be cancelled.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DelayUtils {

    public interface WaitCallback {
        void onWait();
    }

    public static void waitSeconds(int seconds, final WaitCallback callback) {

        // Observable.timer emits a single 0L after the delay and then completes, so onNext runs
        // once. observeOn delivers that emission on the main thread, so onWait may touch views.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        callback.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the callback does not run; the failure is only logged.
                        DebugLog.error("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void waitMillis(long milliseconds, final WaitCallback callback) {

        // Same chain as waitSeconds, with the delay in milliseconds. A zero or negative delay
        // fires at once, still delivered through the main thread.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        callback.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void runOnMainThread(final WaitCallback callback) {

        // observeOn posts the item to the main thread, so the callback runs later even when this
        // is called on the main thread.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        callback.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the timed waits, an error here still runs the callback after
                        // logging it.
                        DebugLog.logException(e);
                        callback.onWait();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
