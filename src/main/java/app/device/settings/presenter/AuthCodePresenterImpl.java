/*
 * Changes one of two device secrets, the auth code or the unlock password, and reports the outcome
 * to a switch-style view. showStatus must run first: it records the mode and, when the device
 * still reports its default secret for that mode, caches the default code that setCredentials
 * later sends as the old value. setCredentials picks the model call by mode and passes one
 * listener that hides loading and then either refreshes the switch or shows the error code.
 * Auth-code changes on remote devices finish only through the view's callback or the 30-second
 * timer's subscriber.
 */
package app.device.settings.presenter;

import app.device.settings.contract.PairView;
import app.device.settings.contract.PasswordView2;
import app.device.settings.contract.SwitchView;

import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.LanguageCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AuthCodePresenterImpl extends DevicePresenter<PairView, SwitchView> implements PasswordView2 {

    /**
     * Set by showStatus; 1 selects the unlock password, and any other value selects the auth code.
     */
    private int authMode;

    /**
     * Non-null only once showStatus has found the device still on its default secret; while null,
     * the old code typed by the user is sent.
     */
    private String defaultAuthCode;
    /**
     * Wait timer for remote auth-code changes; a live one is disposed before a new wait starts and
     * again when the view confirms.
     */
    Disposable pendingTimer;

    public AuthCodePresenterImpl(PairView model, SwitchView view) {
        super(model, view);
    }

    @Override
    public void setCredentials(String oldCode, String newCode) {
        getView().showLoading();
        //设备仍为默认密码时使用默认密码作为旧密码
        String oldAuthCode = (null != defaultAuthCode ? defaultAuthCode : oldCode);
        // Result 0 means success; any other value goes to the view as an error. The attachment
        // check skips all UI work if the screen closed before the reply arrived.
        SimpleLoadListener listener = result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result == 0) {
                getView().refreshSwitch();
            } else {
                getView().showError(result);
            }
        };
        if (authMode != 1) {
            modifyAuthCode(oldAuthCode, newCode, listener);
        } else {
            modifyUnlockPassword(oldAuthCode, newCode, listener);
        }
    }

    @Override
    public void showStatus(int authMode) {
        this.authMode = authMode;
        Device device = getDevice();

        if (this.authMode != 1) {
            if (device.isDefaultAuthCode()) {
                defaultAuthCode = device.getDefaultOutAuthCode();
            }
        } else {
            if (device.isDefaultUnlockPassword()) {
                defaultAuthCode = device.getDefaultOutAuthCode();
            }
        }
        DebugLog.info("old is default: "+(defaultAuthCode !=  null));
        // The switch is on only when no default secret was found.
        getView().setSwitchOn(!(defaultAuthCode !=  null));
    }

    private void modifyAuthCode(String oldAuthCode, String newAuthCode, SimpleLoadListener listener) {
        DebugLog.info("modifyAuthCode");
        Device device = getDevice();
        // The cached device is written and persisted only after the model returns 0; a non-zero
        // code goes straight to the listener.
        getModel().pairFirst(oldAuthCode, newAuthCode, (res) -> {
            if (res != 0) {
                listener.onResult(res);
                return;
            }
            device.setAuthCode(newAuthCode);
            device.update();

            // Remote means neither added over LAN nor in local mode. Local-mode devices also store
            // the LAN id, IP and new code in the cache so later local connections use the new
            // code.
            boolean wanDevice = !device.isLanAddType() && !device.isLocalMode();
            if (!wanDevice) {
                if (device.isLocalMode())
                    LanguageCache.getInstance().put(device.getLanModeId(), device.getIp(), device.getAuthCode());
                listener.onResult(res);
            } else {
                if (pendingTimer != null && !pendingTimer.isDisposed()) {
                    pendingTimer.dispose();
                }
                // Remote completion waits here: the timer's subscriber receives the listener,
                // while the view callback below disposes the timer and reports 0.
                Observable.timer(30, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TimeoutSubscriber(this, listener));
                if (isViewAttached()) {
                    getView().showSwitchInfo(() -> {
                        DebugLog.info("setDeviceStateChangeListener");
                        if (pendingTimer != null && !pendingTimer.isDisposed()) {
                            pendingTimer.dispose();
                        }
                        listener.onResult(0);
                    });
                }
            }

        });
    }

    private void modifyUnlockPassword(String oldPassword, String newPassword, SimpleLoadListener listener) {
        DebugLog.info("modifyUnlockPassword");
        // The unlock password is stored on the device only on result 0, but the result is
        // forwarded in every case.
        getModel().pairSecond(oldPassword, newPassword, (result) -> {
            if (result == 0) {
                getDevice().setUnlockPassword(newPassword);
                getDevice().update();
            }
            listener.onResult(result);
        });
    }

}
