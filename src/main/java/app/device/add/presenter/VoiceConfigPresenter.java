/*
 * Runs a device-add attempt in which the model switches between success and failure pages while
 * the device is polled. setButtonEnabled(true) starts the attempt and a 150-second timer, and
 * setButtonEnabled(false) stops both. Poll results go to dealWithDeviceOnline, except 100, which
 * goes to onNextClick and shows status 1. Once a result arrives, polling stops and, by add type
 * and response, the flow ends on the main screen, opens the config screen, or binds the device
 * through DeviceBinder. firstAttempt and deviceOnline let a repeated start skip steps already
 * done, and configuring gates bindDevice.
 */
package app.device.add.presenter;

import device.add.view.AddResultView;
import device.add.view.CategoryNavigator;
import device.add.view.NextButtonView;

import app.util.CountdownTimer;
import app.util.DebugLog;

import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.DeviceBinder;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.thomson.athomesecurity.R;

import app.device.protocol.DeviceStatusManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class VoiceConfigPresenter extends BaseDeviceAddPresenter<AddResultView, CategoryNavigator> implements NextButtonView {
    private CountdownTimer countDown;
    /**
     * Handle of the running bind; it is stopped before a new bind, when the timer is switched off,
     * and on destroy.
     */
    private QvObservable observable;
    /**
     * Holds the poll subscription; queryDeviceStateSwitch clears it on every call, before any new
     * subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cleared by onNextClick; while it is true, a start shows status 0 and the success page before
     * polling.
     */
    private boolean firstAttempt = true;
    /**
     * Set by dealWithDeviceOnline; a later start then binds at status 2 instead of polling.
     */
    private boolean deviceOnline = false;

    /**
     * Mirrors the last setButtonEnabled flag; bindDevice only runs while it is true.
     */
    private boolean configuring = false;

    public VoiceConfigPresenter(AddResultView view, CategoryNavigator model) {
        super(view, model);
    }

    /**
     * On code 0 the attempt is stopped and the config screen opened. Any other code also stops the
     * attempt, then shows the error and status -1. Stopping runs countDownSwitch(false), which
     * releases the timer and the bind handle.
     */
    private void bindDevice() {
        DebugLog.info("bindDevice");
        if (isViewAttached() && configuring) {
            if (observable != null) observable.stop();
            observable = new QvObservable();
            DeviceBinder.getInstance().bindDevice(getDeviceAddInfo(), observable, code -> {
                if (!isViewAttached()) return;
                if (code == 0) {
                    setButtonEnabled(false);
                    getView().openActivity(DeviceAddConfigActivity.class);
                } else {
                    setButtonEnabled(false);
                    getView().showError(code);
                    showStatus(-1, false);
                }
            });
        }
    }

    private void showStatus(int status, boolean animate) {
        DebugLog.info("showStatus: " + status + " " + animate);
        if (isViewAttached()) {
            getView().setResultFlag(animate, status);
        }
    }

    /**
     * true starts a 150-second timer with a fresh listener; false releases the timer and stops any
     * bind.
     */
    private void countDownSwitch(boolean flag) {
        DebugLog.info("countDownSwitch: " + flag);
        if (flag) {
            if (countDown == null) {
                countDown = new CountdownTimer();
            }
            getView().showMessage(150);
            countDown.setStartSeconds(150);
            countDown.setListener(new CountdownTimer.TickListener() {
                @Override
                public void onTick(int tick) {
                    // At zero the attempt is stopped, which releases this timer; the checks below
                    // still run for this last tick and show status -1.
                    if (tick == 0) {
                        setButtonEnabled(false);
                    }
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // At tick 61 (120 - 59), with DeviceBinder still waiting, the device is
                    // treated as online with response 0, which stops polling and binds.
                    if (tick == 120 - 59 && DeviceBinder.getInstance().isWaiting()) {
                        dealWithDeviceOnline(0);
                    }
                    if (tick > 0) {
                        getView().showMessage(tick);
                    } else {
                        showStatus(-1, false);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
            countDown.start();
        } else {
            if (countDown != null) {
                countDown.release();
            }
            if (observable != null) observable.stop();
        }
    }

    /**
     * Every call clears the previous poll first, so switching on restarts polling instead of
     * adding a second subscription.
     */
    private void queryDeviceStateSwitch(boolean flag) {
        DebugLog.info("queryDeviceStateSwitch: " + flag);
        disposables.clear();
        if (flag) {
            DeviceBinder.getInstance().pollDeviceStatus(getDeviceAddInfo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver<Integer>(disposables) {
                        @Override
                        public void onNext(Integer response) {
                            super.onNext(response);
                            // 100 goes to onNextClick, which shows status 1 and keeps polling
                            // unless the add type is 2; any other value goes to
                            // dealWithDeviceOnline.
                            if (response == 100) {
                                onNextClick();
                            } else {
                                dealWithDeviceOnline(response);
                            }
                        }
                    });
        }
    }

    /**
     * Reached with a poll value other than 100 or the timer's forced 0. Polling is stopped before
     * the view check, so a detached view leaves no poll running.
     */
    private void dealWithDeviceOnline(int response) {
        DebugLog.info("dealWithDeviceOnline: " + response);
        deviceOnline = true;
        queryDeviceStateSwitch(false);
        if (!isViewAttached()) return;
        if (2 == getAddType()) {
            getView().showToastRes(R.string.key_ret_success);
            setButtonEnabled(false);
            getView().openActivity(MainTabActivity.class);
        } else {
            if (1 == response) {
                DeviceBinder.getInstance().unbindDevice(getDeviceAddInfo());
                setButtonEnabled(false);
                getView().openActivity(DeviceAddConfigActivity.class);
            } else {
                // onNextClick shows status 1 and clears firstAttempt; status 2 then replaces it
                // before the bind starts.
                onNextClick();
                showStatus(2, false);
                bindDevice();
            }
        }
    }

    /**
     * Starts (true) or stops (false) the attempt. DeviceStatusManager is set to 150 while
     * configuring and back to 0 on stop, and the stop path shows the failure page and ends
     * polling.
     */
    @Override
    public void setButtonEnabled(boolean flag) {
        DebugLog.info("voiceConfigSwitch: " + flag);
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        configuring = flag;

        if (flag) {
            DeviceStatusManager.getInstance().setStatus(150);
            DeviceManager.getInstance().addQuery(deviceAddInfo.getUid());
            // First start: animated status 0, the success page, then polling. Later starts either
            // poll again at status 1 or, once the device has been seen online, bind at status 2.
            if (firstAttempt) {
                showStatus(0, true);
                String targetName = deviceAddInfo.getTargetName();
                DebugLog.info("send data : " + targetName);
                getModel().showSuccessPage();
                queryDeviceStateSwitch(true);
            } else {
                if (!deviceOnline) {
                    showStatus(1, true);
                    queryDeviceStateSwitch(true);
                } else {
                    showStatus(2, true);
                    bindDevice();
                }
            }
        } else {
            DeviceStatusManager.getInstance().setStatus(0);
            getModel().showFailurePage();
            queryDeviceStateSwitch(false);
        }
        // The timer follows the flag, so stopping also stops any bind in progress.
        countDownSwitch(flag);
    }

    @Override
    public void onNextClick() {
        firstAttempt = false;
        getModel().showFailurePage();
        if (!isViewAttached()) return;
        showStatus(1, false);
        if (2 == getAddType()) {
            getView().showToastRes(R.string.key_ret_success);
            setButtonEnabled(false);
            getView().openActivity(MainTabActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observable != null) observable.stop();
    }
}
