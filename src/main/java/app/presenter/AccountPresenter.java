/*
 * Drives the account settings screen: logging out through the model, filling the view from a User,
 * and changing the nickname. showUser stores the user that showUserName later updates. A nickname
 * change therefore expects showUser to have been called with a non-null user first.
 */
package app.presenter;

import android.text.TextUtils;

import app.gallery.contract.LoadView;
import app.gallery.contract.SettingsView;
import app.gallery.contract.UserView;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.thomson.athomesecurity.R;

public class AccountPresenter extends LoadingPresenter<LoadView, SettingsView> implements UserView {

    private User user;

    public AccountPresenter(LoadView model, SettingsView view) {
        super(model, view);
    }

    @Override
    public void logout() {
        getView().showLoading();
        // Code 0 means success, and loading is hidden for any code while the view is attached. On
        // success the saved password is cleared, model loads are cancelled and the remote flag
        // reset before the view clears its settings. Any other code is shown as an error.
        getModel().refreshData(code -> {
            if (isViewAttached()) {
                getView().hideLoading();
            }

            if (code == 0) {
                AppInfo.getInstance().clearPassword();
                getModel().cancelLoad();

                UserSession.remoteFlag = false;
                getView().clearSettings();
            } else if (isViewAttached()) {
                getView().showError(code);
            }
        });
    }

    @Override
    public void showUser(User user) {
        this.user = user;
        // In auth mode the name field shows the not-logged-in text and recording is disabled,
        // whatever the user is. Otherwise the account goes to setDeviceName and the nick to
        // setPassword, and a null user blanks both fields.
        if (UserSession.isAuthModeOn()) {
            getView().setDeviceName(getString(R.string.key_no_login));
            getView().setRecordEnabled(false);
        } else {
            getView().setRecordEnabled(true);
            if (user != null) {
                DebugLog.info("用户  , mobile = " + user.getMobile() + " , name = " + user.getName() + " , nick = " + user.getNick());

                getView().setDeviceName(user.getAccount());
                getView().setPassword(user.getNick());
            } else {
                getView().setDeviceName("");
                getView().setPassword("");
            }
        }
    }

    @Override
    public void showUserName(String nick) {
        if (TextUtils.isEmpty(nick)) {
            showEmptyInputTip();
        } else {
            getView().showLoading();
            // Code 0 updates the cached user's nick and the view and shows a success toast. Any
            // other code is passed to showMessage with the failure text.
            getModel().loadData(nick, wrapLoadListener((SimpleLoadListener) code -> {
                if (code == 0) {
                    user.setNick(nick);
                    getView().setPassword(nick);
                    getView().showToast(context.getString(R.string.key_nick_modify_success));
                } else {
                    getView().showMessage(code, context.getString(R.string.key_nick_modify_failed));
                }
            }));
        }
    }

}
