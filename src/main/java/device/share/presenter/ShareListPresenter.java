/*
 * Drives sharing a device with other accounts. setMemo looks up an account and adds the found user
 * to the view. removeUser fills in full default access and shares the device to that user. onSaved
 * and onCancelled send the same share-info request and pass the result to different view methods.
 * setMemo, onSaved and onCancelled hide loading in their own callbacks.
 */
package device.share.presenter;

import app.share.view.DeviceShareView;
import app.share.view.ShareDeviceLoader;
import app.share.view.UserShareView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;

/**
 * 设备分享的账号列表
 */

public class ShareListPresenter extends DevicePresenter<ShareDeviceLoader, DeviceShareView> implements
        UserShareView {
    public ShareListPresenter(ShareDeviceLoader model, DeviceShareView view) {
        super(model, view);
    }

    @Override
    public void setMemo(String account) {
        getView().showLoading();
        getModel().loadUserByAccount(account, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            switch (result.getCode()) {
                // Code -10009 shows the entered account through showMessage instead of a generic
                // error; code 0 means the user exists.
                case -10009:
                    getView().showMessage(account);
                    break;
                case 0://用户存在
                    getView().addUser(result.getResult());
                    break;
                default://其它错误
                    getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void removeUser(User user) {
        // Sharing to the signed-in user is refused before any request; if no user is signed in,
        // the check is skipped.
        if (UserSession.getCurrentUser() != null
                && UserSession.getCurrentUser().getId().equals(user.getId())) {
            getView().showError();
            return;
        }
        //默认勾选所有权限
        user.setPowers("0,1,2,3,4,5,9999");
        user.setWeekdays("0,1,2,3,4,5,6");//每周都可访问
        user.setPeriods("00:00:00-23:59:59");//任意时间均可访问
        // The default powers, all seven weekdays and the whole-day period have been set on the
        // passed user object itself before it is shared.
        getView().showLoading();
        SimpleLoadListener listener = wrapLoadListener((SimpleLoadListener) code -> {
            // Code 100151013 is treated like success and clears the selection.
            if (code != 0 && code != 100151013) {
                getView().showError(code);
            } else {
                getView().clearSelection();
            }
        });
        getModel().shareDeviceTo(user, listener);
    }

    @Override
    public void onSaved() {
        getView().showLoading();
        // Same request as onCancelled; only the view method that receives the result differs.
        getModel().loadShareInfo(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result.retSuccess()) {
                getView().removeShare(result.getResult());
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void onCancelled() {
        getView().showLoading();
        // Same request as onSaved; the result goes to showShareInfo instead of removeShare.
        getModel().loadShareInfo(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result.retSuccess()) {
                getView().showShareInfo(result.getResult());
            } else {
                getView().showError(result.getCode());
            }
        });
    }
}
