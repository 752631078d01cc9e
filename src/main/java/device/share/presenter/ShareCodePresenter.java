/*
 * Manages the users a device is shared with. deleteUser and saveUser each send one request through
 * the model, and on success both call finishEdit. finishEdit reloads the shared-user list and
 * pushes it to the view, checking view attachment itself.
 */
package device.share.presenter;

import android.text.TextUtils;

import app.share.view.ShareUserListView;
import app.share.view.UserShareEditor;
import app.share.view.UserShareLoader;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.thomson.athomesecurity.R;

/**
 * 设备分享给账号时的处理
 */

public class ShareCodePresenter extends DevicePresenter<UserShareLoader, ShareUserListView> implements UserShareEditor {
    public ShareCodePresenter(UserShareLoader model, ShareUserListView view) {
        super(model, view);
    }

    @Override
    public void deleteUser(User user) {
        getView().showLoading();
        // showError is called for every code, zero included; only zero triggers a reload. The
        // request goes through addSharedUser.
        SimpleLoadListener listener = wrapLoadListener((SimpleLoadListener) code -> {
            getView().showError(code);
            if (code == 0) {
                finishEdit();
            }
        });
        getModel().addSharedUser(user, listener);
    }

    @Override
    public void finishEdit() {
        getView().showLoading(true);
        // Loading is turned off only after the outcome is shown, whether the load succeeded or
        // not.
        getModel().loadSharedUsers(result -> {
            if (!isViewAttached()) return;
            if (result.retSuccess()) {
                getView().showUsers(result.getResult());
            } else {
                getView().showError(result.getCode());
            }
            getView().showLoading(false);
        });
    }

    @Override
    public void saveUser(User user, String remark) {
        // An empty remark stops here, before any request is sent.
        if (TextUtils.isEmpty(remark)) {
            getView().showToastRes(R.string.key_input_empty);
            return;
        }
        getView().showLoading();
        SimpleLoadListener listener = wrapLoadListener((SimpleLoadListener) code -> {
            // On failure the error is shown and no reload happens.
            if (code == 0) {
                getView().hideLoading();
                finishEdit();
            } else {
                getView().showError(code);
            }
        });
        getModel().shareToUser(user, remark, listener);
    }
}
