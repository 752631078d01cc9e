/*
 * Handles an account-settings screen. For a logged-out user, it shows a prompt when
 * OSUtils.isMiui() is true and the version read from a system property is at least 9. It also
 * passes the push switch to the model's auto-login setting, logs out when isAap2() is true and
 * otherwise only resets the view, and returns the model's user.
 */
package app.home.presenter;

import app.ui.contract.AccountSettingsView;
import app.ui.contract.AccountView;
import app.ui.contract.MainView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.wuhenzhizao.titlebar.statusbar.OSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiPermissionPresenter extends LoadingPresenter<AccountView, MainView>
        implements AccountSettingsView {
    public MiuiPermissionPresenter(AccountView accountView, MainView mainView) {
        super(accountView, mainView);
    }

    /**
     * Runs getprop, drops the first character of the first output line and parses the rest as an
     * integer: a line "A10" gives 10. An IOException gives 0.
     */
    private int readMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");

            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            String versionNum = line.substring(1);
            DebugLog.info("MIUI=" + line + " MIUINum" + versionNum);
            input.close();
            return Integer.valueOf(versionNum);
        } catch (IOException e) {
            return 0;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void showSettings() {
        boolean isLogin = getModel().isLoggedIn();
        DebugLog.info("miui system  DisplayPermission is checked =" + isLogin);
        // The version is read only when the user is logged out and OSUtils.isMiui() is true,
        // because the && conditions stop at the first false.
        if (!isLogin && OSUtils.isMiui() && readMiuiVersion() >= 9) {
            getView().onShow();
        }
    }

    @Override
    public void setPushEnabled(boolean pushEnabled) {
        getModel().setAutoLogin(pushEnabled);
    }

    @Override
    public void refreshUI() {
        if (!AppSettings.getInstance().isAap2()) {
            getView().onReset();
            return;
        }
        getView().showLoading();
        // A result of 0 hides the view; any other code is shown as an error.
        getModel().logout(wrapLoadListener((SimpleLoadListener) ret -> {
            if (ret == 0) {
                getView().onHide();
            } else {
                getView().showError(ret);
            }
        }));
    }

    @Override
    public User getUser() {
        return getModel().getUser();
    }
}
