package com.taltalia.qvfun.publico.manager;

import android.text.TextUtils;

import app.device.control.DeviceRepository;
import app.device.control.SdkManager;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Logs in to the cloud account, or with the stored anonymous account, and keeps what later
 * screens read about the logged-in user.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void loginWithAccount(String username, String password, SimpleLoadListener listener) {
        SdkManager.getInstance().loginByPassword(username, password, result -> {
            // On failure the session is left as it was, but the listener still gets the code.
            if (result.retSuccess()) {
                QvUser qvUser = result.getResult();
                if (qvUser != null) {
                    // Only a user object the cloud returned is stored.
                    DeviceRepository.saveUser(qvUser);
                }
                // Without a cloud user, an empty User still carries the account and password.
                User user = qvUser != null ? new User(qvUser) : new User();
                user.setAccount(username);
                user.setPassword(password);
                UserSession.setCurrentUser(user);
                UserSession.remoteFlag = true;
                // The saved credentials make a later loginAnonymously keep account mode.
                AppInfo.getInstance().updateAppInfo("", username, password);
            }
            listener.onResult(result.getCode());
        });
    }

    /**
     * Enters no-login mode (auth mode 1), in which the SDK takes the anonymous login, then logs in
     * with the stored anonymous account (none is stored before the first camera is bound). An
     * account that is logged in, or saved for the login screen, keeps account mode: nothing to do.
     */
    public void loginAnonymously(SimpleLoadListener listener) {
        AppInfo info = AppInfo.getInstance();
        boolean accountSaved = !TextUtils.isEmpty(info.getUsername()) && !TextUtils.isEmpty(info.getPassword());
        // Once auth mode is on, it logs in anonymously again even with an account saved.
        if (!UserSession.isAuthModeOn() && (UserSession.remoteFlag || accountSaved)) {
            listener.onResult(0);
            return;
        }
        // The mode is set before the SDK call, so it stays 1 even if that login fails.
        UserSession.setAuthMode(1);
        SdkManager.getInstance().setAuthMode(1).loginAnonymously(code -> {
            // no-login mode counts as logged in (the Messages list and the share row show)
            if (code == 0) {
                // A failed login leaves remoteFlag as it was.
                UserSession.remoteFlag = true;
            }
            listener.onResult(code);
        });
    }
}
