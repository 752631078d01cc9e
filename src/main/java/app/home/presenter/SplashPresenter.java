/*
 * Holds the splash screen until the main tab can open. start() sets a 10-second timer and the jump
 * happens when it fires. The jump happens at once if setMuted, which records that a login result
 * arrived, is called after start. The two flags let the jump happen whichever of start and
 * setMuted comes first.
 */
package app.home.presenter;

import app.mvp.BasePresenter;
import app.ui.contract.AudioView;
import app.ui.contract.NavigationView;
import app.ui.contract.PlayerView;
import app.report.upload.ReportService;

import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.version.AppVersionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏，延时后跳转主页
 */
public class SplashPresenter extends BasePresenter<AudioView, NavigationView> implements PlayerView {
    /**
     * Set by start().
     */
    private boolean started = false;
    /**
     * Set by setMuted.
     */
    private boolean loginResultReceived = false;
    private Disposable loadTimer;

    public SplashPresenter(AudioView audioView, NavigationView navigationView) {
        super(audioView, navigationView);
    }

    /**
     * The timer runs on the io scheduler and delivers on the main thread, where navigation
     * happens. Its Disposable is kept so onDestroy can cancel a pending jump.
     */
    private void scheduleMainTabJump() {
        Observable
                .timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Skips the jump if the presenter lost its model or view before the timer
                        // fired.
                        if (getModel() != null && getView() != null) {
                            jumpToMainTab();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void jumpToMainTab() {
        // Before navigating it requests the app version and checks the report status. If audio is
        // not yet enabled, it is turned on first.
        AppVersionManager.getInstance().getVersion();
        ReportService.getInstance().checkReportStatus();
        if (getModel().isAudioEnabled()) {
            getView().navigateTo(MainTabActivity.class);
        } else {
            getModel().setAudioEnabled(true);
            if (loginResultReceived) {
                getView().navigateTo(MainTabActivity.class);
            } else {
                getView().navigateTo(MainTabActivity.class);
            }
        }
    }

    @Override
    public void setMuted(boolean b) {
        // If start has not run yet, this flag makes start() jump at once instead of waiting for
        // the timer.
        loginResultReceived = true;
        if (started) {
            jumpToMainTab();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it cannot navigate after the screen is destroyed.
        if (loadTimer != null) {
            loadTimer.dispose();
        }
    }

    @Override
    public void start() {
        started = true;
        scheduleMainTabJump();
        if (loginResultReceived) {
            jumpToMainTab();
        }
    }
}
