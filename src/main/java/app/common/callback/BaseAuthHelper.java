/*
 * Gates SDK operations on the login mode and login state, optionally after loading a device by
 * umid. The with-device methods load the device first and stop if the load fails. They then run
 * the same mode and login check as the check methods and, if it passes, hand the device and user
 * to the callback. The listener only hears failures; on a pass, reporting back is the callback's
 * job.
 */
package app.common.callback;

import android.text.TextUtils;

import app.device.cgi.UserRepository;
import app.device.control.DeviceRepository;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class BaseAuthHelper {

    /**
     * Single point through which the with-device methods load a device, so a subclass can override
     * it.
     */
    protected void dispatchDeviceLoad(String umid, LoadListener<QvDevice> listener) {
        DeviceRepository.loadDevice(umid, listener);
    }

    protected void checkLoginSimple(final SimpleLoadListener listener, final UserCallback callback, int... mode) {
        checkLoginSimpleAll(listener, callback, true, mode);
    }

    protected void checkLoginSimpleAll(final SimpleLoadListener listener, final UserCallback callback, boolean needCheckLogin, int... mode) {
        // Forwards only the result code and drops any payload, so the code-only listener can share
        // checkLoginOrFail.
        LoadListener loadListener = (LoadListener<Object>) result -> listener.onResult(result.getCode());
        checkLoginOrFail(loadListener, callback, needCheckLogin, mode);
    }

    protected <T> void checkLogin(final LoadListener<T> listener, final UserCallback callback, int... mode) {
        checkLoginOrFail(listener, callback, true, mode);
    }

    protected <T> void checkLoginOrFail(final LoadListener<T> listener, final UserCallback callback, boolean needCheckLogin, int... mode) {
        boolean match;
        // An empty mode list accepts any login mode; otherwise the SDK mode must equal one entry,
        // e.g. modes {1, 2} pass when the mode is 2 and fail with -10013 when it is 3.
        if (mode.length == 0) {
            match = true;
        } else {
            match = false;
            for (int inputMode : mode) {
                if (SDKConfig.getLoginMode() == inputMode) {
                    match = true;
                    break;
                }
            }
        }

        if (match) {
            // The user comes from UserRepository or QvUserAuthCore depending on AUTH_MANAGER_V2;
            // with needCheckLogin false this is skipped and the callback runs even with no user.
            if (needCheckLogin && (SDKConfig.AUTH_MANAGER_V2 ? UserRepository.getInstance().getQvUser() == null : QvUserAuthCore.getInstance().getQvUser() == null)) {
                //判断免登录是否已经注册登录过
                if (SDKConfig.isNoLoginMode()) {
                    // In no-login mode the code depends on the stored no-login user name: -10014
                    // when none is stored, -1 when one is.
                    int code = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName()) ? -10014 : -1;
                    listener.onResult(new QvResult<>(code));
                } else {
                    listener.onResult(new QvResult<>(-10005));
                }
                return;
            }
            // The callback gets the user held by DeviceRepository, not the one checked above, and
            // the listener is not called.
            callback.onUser(DeviceRepository.getUser());
            return;
        }
        listener.onResult(new QvResult<>(-10013));
    }


    protected void withDeviceSimple(String umid, final SimpleLoadListener listener, final DeviceUserCallback callback, int ...mode) {
        withDeviceSimpleAll(umid,listener,callback,true,mode);
    }

    protected void withDeviceSimpleAll(String umid, final SimpleLoadListener listener, final DeviceUserCallback callback, boolean needCheckLogin, int ...mode) {
        LoadListener loadListener = (LoadListener<QvDevice>) result -> {
            final QvDevice device = result.getResult();
            // On a failed load only the code reaches the listener and no login check is made.
            if (!result.retSuccess()) {
                listener.onResult(result.getCode());
                return;
            }

            UserCallback userCallback = user -> callback.onDeviceUser(device, user);
            checkLoginSimpleAll(listener, userCallback, needCheckLogin, mode);
        };
        dispatchDeviceLoad(umid, loadListener);
    }

    protected <T> void withDevice(String umid, final LoadListener<T> listener, final DeviceUserCallback callback, int... mode) {
        withDeviceChecked(umid, listener, callback, true, mode);
    }

    protected <T> void withDeviceChecked(String umid, final LoadListener<T> listener, final DeviceUserCallback callback, boolean needCheckLogin, int... mode) {
        LoadListener loadListener = (LoadListener<QvDevice>) result -> {
            final QvDevice device = result.getResult();
            if (!result.retSuccess()) {
                // A new result holding just the code is sent, because the device result's type
                // differs from the listener's type T.
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            UserCallback userCallback = user -> callback.onDeviceUser(device, user);
            checkLoginOrFail(listener, userCallback, needCheckLogin, mode);
        };
        dispatchDeviceLoad(umid, loadListener);
    }

    protected <T> void dealWithResult(final LoadListener<T> listener, final QvResult<T> result) {
        QvUtils.dealWithCallback(listener, result);
    }
}
