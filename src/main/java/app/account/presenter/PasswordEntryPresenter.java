/*
 * Verifies a user name and password through the model, and uses the stored AppInfo password when
 * the field still shows the mask. On request it also restores saved credentials into the view.
 */
package app.account.presenter;

import android.text.TextUtils;

import account.contract.AppCredentialContract;
import account.contract.AppCredentialUpdateContract;
import account.contract.AppSessionContract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

public class PasswordEntryPresenter extends LoadingPresenter<AppCredentialContract, AppSessionContract> implements AppCredentialUpdateContract {

    public PasswordEntryPresenter(AppCredentialContract model, AppSessionContract view) {
        super(model, view);
    }

    @Override
    public void updateCredentials(String username, String password) {
        // 掩码显示的密码用已保存的密码代替
        if (password.equals("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")) {
            password = AppInfo.getInstance().getPassword();
        }

        getView().showLoading();
        getModel().verifyCredentials(username, password, wrapLoadListener(new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                if (errorCode == 0) {
                    getView().onDestroy2();
                } else {
                    getView().showError(errorCode);
                }
            }
        }));
    }

    @Override
    public void clearCredentials() {
        String username = getModel().getUsername2();
        String password = getModel().getPassword2();
        // The name is shown whenever it is non-empty, but the saved-password display and onResume2
        // need both the name and the password to be non-empty.
        if(!TextUtils.isEmpty(username)){
            getView().showMessage(username);
        }
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            getView().showSavedPassword();
            getView().onResume2();
        }
    }
}
