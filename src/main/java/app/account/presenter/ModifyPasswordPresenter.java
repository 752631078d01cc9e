/*
 * Validates an old password and a new password typed twice, then passes the old and new values to
 * the model's login. On success it stores the new password in the current user and in the saved
 * AppInfo, and tells the view to log out.
 */
package app.account.presenter;

import android.text.TextUtils;

import account.contract.LoginContract;
import account.contract.LogoutContract;
import account.contract.PasswordChangeContract;

import app.util.SpanTextUtils;

import app.mvp.BasePresenter;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.thomson.athomesecurity.R;

/**
 * 修改密码
 */

public class ModifyPasswordPresenter extends BasePresenter<LoginContract,LogoutContract> implements PasswordChangeContract {


    public ModifyPasswordPresenter(LoginContract model,LogoutContract view) {
        super(model,view);

    }

    @Override
    public void changePassword(String string1, String string2, String string3) {
        // Checks run in this order and only the first failure is shown: empty old, empty new or
        // confirm, mismatch, format, then length. For example, a matching "abc" that passes
        // isValidPassword still fails the 6 to 16 length check.
        if (TextUtils.isEmpty(string1)){
            getView().showToastRes(R.string.key_password_cannot_empty);
        } else if (TextUtils.isEmpty(string2)
                || TextUtils.isEmpty(string3)) {
            getView().showToastRes(R.string.key_password_cannot_empty);
        } else if (!string2.equals(string3)) {
            getView().showToastRes(R.string.key_password_mismatch);
        } else if (!SpanTextUtils.isValidPassword(string2)) {
            getView().showToastRes(R.string.key_password_format_error);
        } else if (string2.length() < 6 || string2.length() > 16) {
            getView().showToastRes(R.string.key_password_6_16_character);
        } else {
            // This runs before loading starts, so a missing session shows the failure toast
            // without ever showing loading.
            if (UserSession.getCurrentUser() == null) {
                getView().showToastRes(R.string.key_modify_fail);
                return;
            }
            getView().showLoading();
            getModel().login(string1, string2, errorCode -> {
                if (isViewAttached()){
                    getView().hideLoading();
                }
                if (errorCode == 0) {
                    UserSession.getCurrentUser().setPassword(string2);
                    // The password is saved to the user and to AppInfo even after the view has
                    // detached; in that case only the logout call is skipped.
                    AppInfo.getInstance().setPassword(string2);
                    AppInfo.getInstance().update();
                    if (!isViewAttached())return;
                    getView().logout();
                } else {
                    if (isViewAttached()){
                        getView().showError(errorCode);
                    }
                }
            });
        }
    }
}
