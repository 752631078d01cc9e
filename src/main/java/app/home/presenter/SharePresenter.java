/*
 * Fills a settings screen with user and session state. It handles two actions: flipping the
 * mobile-network tip setting, and opening the share-management screen that matches the auth mode.
 */
package app.home.presenter;

import app.mvp.BasePresenter;
import app.ui.contract.EmptyView;
import app.ui.contract.SettingsView;
import app.ui.contract.UserView;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;
import com.thomson.athomesecurity.R;

public class SharePresenter extends BasePresenter<EmptyView, SettingsView> implements UserView {
    public SharePresenter(EmptyView emptyView, SettingsView settingsView) {
        super(emptyView, settingsView);
    }

    @Override
    public void showUser(User user) {
        if (UserSession.isAuthModeOn()) {
            getView().showMessage(getString(R.string.key_no_login));
            getView().setVolume(user != null ? user.getDeviceCount() : 0);
        } else {
            if (user != null) {
                getView().showMessage(user.getNick());
                getView().setVolume(user.getDeviceCount());
            } else {
                getView().showMessage("");
                getView().setVolume(0);
            }
        }

        if (UserSession.remoteFlag) {
            getView().setTimeout(UserSession.isAuthModeOn() ? 2 : 1);
        } else {
            getView().setTimeout(0);
        }
    }

    @Override
    public void clearUser() {
        getView().setMobileTipEnabled(AppSettings.getInstance().isMobileNetworkTip());
    }

    @Override
    public void onLogout() {
        boolean v = AppSettings.getInstance().isMobileNetworkTip();
        AppSettings.getInstance().setMobileNetworkTip(!v);
        getView().setMobileTipEnabled(!v);
    }

    @Override
    public void onLoginSuccess() {
        // Auth mode opens the share device list; otherwise the friend share manager opens.
        getView().openActivity2(UserSession.isAuthModeOn() ?
                ShareDeviceListActivity.class : FriendAllShareMangerActivity.class);
    }
}
