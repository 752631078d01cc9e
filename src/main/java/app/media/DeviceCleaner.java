/*
 * Handles account actions through SdkManager. loadData changes the nickname, refreshData logs out
 * and resets the auth mode, and cancelLoad clears the stored password and the shared device list.
 * Each method that takes a callback passes the SDK's result code on to the given listener.
 */
package app.media;

import app.mvp.BaseController;
import app.device.control.SdkManager;
import app.gallery.contract.LoadView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;

public class DeviceCleaner extends BaseController implements LoadView {
    @Override
    public void loadData(String nick, SimpleLoadListener loadListener) {
        // The local session nick is updated only when the SDK returns 0. The listener gets the
        // code either way.
        SdkManager.getInstance().setNickname(nick, result -> {
            if (result == 0) {
                UserSession.getCurrentUser().setNick(nick);
            }
            loadListener.onResult(result);
        });
    }

    @Override
    public void refreshData(SimpleLoadListener loadListener) {
        SdkManager.getInstance().logout(result -> {
            if (result == 0) {
                // After a successful logout, the session user and auth mode are cleared before the
                // SDK auth-mode reset, whose result goes to the listener. If logout fails, the
                // listener gets the logout code directly.
                UserSession.setCurrentUser(null);
                UserSession.setAuthMode(0);
                SdkManager.getInstance().setAuthMode(0, loadListener);
            } else {
                loadListener.onResult(result);
            }
        });
    }

    @Override
    public void cancelLoad() {
        AppInfo.getInstance().clearPassword();
        // Background binds for LAN-added devices are cancelled first, because clearing the shared
        // list before this loop would leave nothing to iterate.
        for (Device device : DeviceList.mList) {
            if (device.isLanAddType()) {
                DeviceManager.getInstance().cancelBackgroundBind(device);
            }
        }
        DeviceList.mList.clear();
    }
}
