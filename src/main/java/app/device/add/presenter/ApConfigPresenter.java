/*
 * Drives device setup through the device's own Wi-Fi access point. showLoading first checks that
 * the phone is on that access point and runs WifiHelper.connect. Once the model's progress stream
 * emits, it leaves the access point, joins the target network, polls the device through
 * DeviceBinder until it reports online, and then binds it. Progress reaches the view as numbered
 * status flags through updateStatus, while a 150-second CountdownTimer shows the time left and
 * ends the attempt at zero. firstRun and deviceOnline let a repeated showLoading skip finished
 * steps, and configuring gates bindDevice so a stopped attempt starts no bind.
 */
package app.device.add.presenter;

import android.content.Context;

import device.add.view.AddDeviceLoadingView;
import device.add.view.DeviceAddNavigator;
import device.add.view.ProgressSource;

import app.device.protocol.DeviceStatusManager;
import app.util.CountdownTimer;
import app.util.DebugLog;
import app.util.DelayUtils;
import app.util.KeyguardUtil;
import app.util.NetworkUtils;
import app.util.WifiHelper;

import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.DeviceBinder;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ApConfigPresenter extends BaseDeviceAddPresenter<ProgressSource, DeviceAddNavigator> implements AddDeviceLoadingView {
    /**
     * Last status passed to updateStatus; it is read only by the log line in setConfigFail.
     */
    private int configStatus = 0;
    /**
     * True until the Rx chain has left the device access point; while it is true, showLoading
     * repeats the whole access-point path, SSID check included.
     */
    private boolean firstRun = true;
    /**
     * Set once a poll result other than 100 arrives, or when the timer forces 0; a later
     * showLoading then skips polling and binds at once.
     */
    private boolean deviceOnline = false;
    /**
     * Holds the access-point progress chain and the poll subscriptions; it is cleared before each
     * new progress chain, in hideLoading and in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CountdownTimer countDown;

    /**
     * True between showLoading and hideLoading; bindDevice does nothing while it is false.
     */
    private boolean configuring = false;

    /**
     * Handle of the running bind; it is stopped before a new bind, when the countdown is switched
     * off, and on destroy.
     */
    private QvObservable observable;

    /**
     * Result of the LAN reachability check made after leaving the access point; when true, the
     * status monitor was started and hideLoading resets its status to 0.
     */
    private boolean supportLan = false;

    public ApConfigPresenter(ProgressSource model, DeviceAddNavigator view, Context context) {
        super(model, view);
        this.context = context;
    }

    /**
     * Binds with a fresh QvObservable after stopping the previous one; code 0 ends loading and
     * opens the config screen, while any other code fails the attempt and shows that code.
     */
    private void bindDevice() {
        DebugLog.info("bindDevice");
        if (isViewAttached() && configuring) {
            if (observable != null) observable.stop();
            observable = new QvObservable();
            DeviceBinder.getInstance().bindDevice(getDeviceAddInfo(), observable, code -> {
                if (code == 0) {
                    hideLoading();
                    getView().openActivity(DeviceAddConfigActivity.class);
                } else {
                    setConfigFail();
                    getView().showError(code);
                }
            });
        }
    }

    /**
     * Shared failure exit: it stops the timer and any bind, shows status -1, and runs hideLoading,
     * which also drops the Wi-Fi link and the Rx work. The log keeps the status reached before the
     * failure.
     */
    private void setConfigFail() {
        DebugLog.info("setConfigFail current status: " + configStatus);
        countDownSwitch(false);
        setConfigStatus(-1);
        hideLoading();
    }

    /**
     * Spends one retry when any are left: a retryCount of 2 becomes 1 and the page is finished,
     * while 0 skips that step. Either way the attempt is then marked failed.
     */
    private void setConnectFail() {
        DebugLog.info("setConnectFail");
        if (!isViewAttached()) return;
        if (getDeviceAddInfo().getRetryCount() > 0) {
            DebugLog.info("retry: " + getDeviceAddInfo().getRetryCount());
            getDeviceAddInfo().setRetryCount(getDeviceAddInfo().getRetryCount() - 1);
            getView().finishPage();
        }
        setConfigFail();
    }

    /**
     * true starts a 150-second CountdownTimer, creating it on first use and replacing its listener
     * each time; false releases the timer and stops any running bind.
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
                    // At zero the attempt fails first; the status -1 set there is then replaced by
                    // -2 further down, so a timeout ends on -2.
                    if (tick == 0) {
                        setConfigFail();
                    }
                    // Stops the timer once the view is gone, before any view call below.
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // At tick 61 (120 - 59), if DeviceBinder is still waiting, the device is
                    // treated as online with response 0, which sets status 4 and starts the bind.
                    if (tick == 120 - 59 && DeviceBinder.getInstance().isWaiting()) {
                        dealWithDeviceOnline(0);
                    }
                    // Below tick 110 (20 * 6 - 10) the view's enabled flag follows the down
                    // channel: it is enabled only while DownChannelManager reports no connection.
                    if (tick < 20 * 6 - 10) {
                        getView().setEnabledFlag(!DownChannelManager.getInstance().isConnected());
                    }
                    if (tick > 0) {
                        getView().showMessage(tick);
                    } else {
                        setConfigStatus(-2);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
            countDown.start();
        } else {
            if (countDown != null) countDown.release();
            if (observable != null) observable.stop();
        }
    }

    /**
     * Handles a poll result or the timer's forced 0. Add type 2 ends here with a success toast and
     * the main screen. Response 1 unbinds and opens the config screen. Any other value, 0
     * included, moves to status 4 and binds.
     */
    private void dealWithDeviceOnline(int response) {
        DebugLog.info("dealWithDeviceOnline: " + response);
        // 100 only tells that the device showed up; the poll goes on to 0 (online) or 1 (LAN).
        if (response == 100) {
            return;
        }
        // Set before the view check, so a result that arrives while the view is detached is still
        // remembered by the next showLoading.
        deviceOnline = true;
        if (!isViewAttached()) return;

        if (2 == getAddType()) {
            hideLoading();
            getView().showToastRes(R.string.key_ret_success);
            getView().openActivity(MainTabActivity.class);
        } else {
            if (1 == response) {
                DeviceBinder.getInstance().unbindDevice(getDeviceAddInfo());
                hideLoading();
                getView().openActivity(DeviceAddConfigActivity.class);
            } else {
                updateStatus(false, 4);
                bindDevice();
            }
        }
    }

    private void setConfigStatus(int status) {
        updateStatus(false, status);
    }

    @Override
    public void showLoading() {
        configuring = true;
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        DeviceManager.getInstance().addQuery(deviceAddInfo.getUid());
        DebugLog.info("configStart");
        if (firstRun) {
            updateStatus(true, 1);
            String currentSSID = NetworkUtils.getSsid();
            DebugLog.info("current wifi name: " + currentSSID);
            // The phone must already be on the device's access point; otherwise the attempt fails
            // through setConnectFail before the timer starts.
            if (!deviceAddInfo.getApName().equals(currentSSID)) {
                setConnectFail();
                return;
            }
            countDownSwitch(true);
            setConfigStatus(2);
            // Code 0 continues the setup. On any other code the attempt fails and Wi-Fi is
            // dropped; then -4 only shows an alert, and every other code also goes through
            // setConnectFail and its retry handling.
            WifiHelper.getInstance().connect(getView().getActivity(), new WifiHelper.WifiResultCallback() {
                @Override
                public void onResult(int code) {
                    if (code != 0) {
                        setConfigFail();
                        if (isViewAttached()) {
                            WifiHelper.getInstance().disconnect(getView().getActivity());
                            if (code == -4) {
                                getView().showAlert();
                            } else {
                                setConnectFail();
                            }
                        }
                    } else {
                        // Disposes any earlier progress chain so only the one subscribed below is
                        // live.
                        disposables.clear();
                        // Waits 1 second after each progress value, then on the main thread leaves
                        // the access point and joins the target network; ConnectStateListener
                        // turns the join into 0 or an error.
                        getModel().observeProgress().delay(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(response -> Observable.create((ObservableOnSubscribe<Integer>) e -> {
                                    if (isViewAttached()) {
                                        WifiHelper.getInstance().disconnect(getView().getActivity());
                                        // From here on, showLoading no longer repeats the
                                        // access-point path.
                                        firstRun = false;
                                        //判断是否允许局域网配置
                                        supportLan = DeviceManager.getInstance().isDeviceLanReachable(deviceAddInfo.getUid());
                                        DebugLog.info("support lan add: " + supportLan);
                                        if (supportLan)
                                            DeviceStatusManager.getInstance().startMonitor();
                                        // With the keyguard locked the join is skipped and 0 is
                                        // emitted at once, so polling still starts.
                                        if (!KeyguardUtil.isKeyguardLocked()) {
                                            WifiHelper.getInstance().connectWifi(getView().getActivity(), deviceAddInfo.getTargetName(), deviceAddInfo.getTargetPassword(), true, new ConnectStateListener(this, e));
                                        } else {
                                            e.onNext(0);
                                            e.onComplete();
                                        }
                                    } else {
                                        EmitterUtils.onError(e, "activity is null");
                                    }
                                }))
                                .observeOn(Schedulers.io()).delay(5, TimeUnit.SECONDS)//延时5秒后查询设备连接状态
                                .flatMap(response -> {
                                    // Runs on an io thread 5 seconds after the join. Add type 2
                                    // skips polling and emits 2, which dealWithDeviceOnline sends
                                    // down its type-2 success path.
                                    DebugLog.info("queryDeviceOnlineState");
                                    if (getAddType() == 2)
                                        return Observable.just(2);
                                    else {
                                        // updateStatus posts the view call to the main thread,
                                        // which matters because this step runs on the io
                                        // scheduler.
                                        setConfigStatus(3);
                                        return DeviceBinder.getInstance().pollDeviceStatus(deviceAddInfo);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CallbackObserver<Integer>(disposables, ApConfigPresenter.this) {
                                    @Override
                                    public void onNext(Integer response) {
                                        super.onNext(response);
                                        dealWithDeviceOnline(response);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // An error whose message is exactly "401" fails the
                                        // attempt without spending a retry; every other error goes
                                        // through setConnectFail.
                                        if (String.valueOf(401).equals(e.getMessage())) {
                                            setConfigFail();
                                        } else {
                                            setConnectFail();
                                        }
                                    }
                                });
                    }
                }
            });
        } else if (!deviceOnline) {
            // Later call while the device has not been seen online: restart the timer and poll
            // only, without the access-point steps.
            updateStatus(true, 3);
            countDownSwitch(true);
            DeviceBinder.getInstance().pollDeviceStatus(deviceAddInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver<Integer>(disposables, this) {
                        @Override
                        public void onNext(Integer response) {
                            super.onNext(response);
                            dealWithDeviceOnline(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            setConfigFail();
                        }
                    });
        } else {
            // Device already seen online: only the timer and the bind are repeated.
            updateStatus(true, 4);
            countDownSwitch(true);
            bindDevice();
        }
    }

    @Override
    public void hideLoading() {
        // Cleared first, so a later timer or poll callback that reaches bindDevice starts nothing.
        configuring = false;
        DebugLog.info("configStop");
        if (isViewAttached()) {
            WifiHelper.getInstance().disconnect(getView().getActivity());
        }
        disposables.clear();
        if (countDown != null) countDown.release();
        if (supportLan)
            DeviceStatusManager.getInstance().setStatus(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (observable != null) observable.stop();
    }

    /**
     * Records the status, then posts the view update through DelayUtils.runOnMainThread so callers
     * on the io thread can use it; nothing reaches a detached view.
     */
    private void updateStatus(boolean animate, int status) {
        configStatus = status;
        if (isViewAttached()) {
            DelayUtils.runOnMainThread(() -> getView().setResultFlag(animate, status));
        }
    }

}
