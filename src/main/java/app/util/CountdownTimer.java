/*
 * Counts down from a configured number of seconds, one step per second, using an RxJava interval
 * whose ticks are handled on the Android main thread. Each tick decrements remainingSeconds, shows
 * it in the TextView if one is set, and reports it to the listener. Reaching zero or below stops
 * the timer and calls onComplete. setStartSeconds must come before start, and stop disposes the
 * interval held in subscription.
 */
package app.util;

import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    private boolean running;
    private int startSeconds;
    private int remainingSeconds;
    private TextView display;
    private TickListener listener;
    private Disposable subscription;

    public void start() {
        // Disposes any interval left from an earlier start, so restarting does not run two
        // countdowns on the same counter.
        stop();

        //定时器要重启
        running = true;

        //计时器计时
        remainingSeconds = startSeconds;
        if (display != null) {
            display.setText(String.valueOf(remainingSeconds));
        }

        // The first tick arrives one second after subscribing. With startSeconds 3, the listener
        // sees 2, 1 and 0, then onComplete.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        DebugLog.debug("time = " + remainingSeconds);

                        // Drops a tick that was already queued on the main thread when stop ran.
                        if (!running) {
                            return;
                        }

                        remainingSeconds--;
                        if (display != null) {
                            display.setText(String.valueOf(remainingSeconds));
                        }
                        if (listener != null) {
                            listener.onTick(remainingSeconds);
                        }

                        // The <= also ends a countdown started from 0 or less after its first
                        // tick; for example, 0 reports -1 and then completes.
                        if (remainingSeconds <= 0) {
                            stop();
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stop() {
        DebugLog.info("stop");
        running = false;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void setStartSeconds(int startSeconds) {
        this.startSeconds = startSeconds;
    }

    public void release() {
        DebugLog.info("release");
        stop();
        display = null;
    }

    public interface TickListener {
        void onTick(int every);

        void onComplete();
    }
}
