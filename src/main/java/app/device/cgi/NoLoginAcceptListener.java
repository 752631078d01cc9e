/*
 * Handles the server reply to accepting a share by code and decides how the flow continues. A
 * reply without content ends with error -1. An existing no-login account goes straight to building
 * the device. For a new account, the account name and password are stored first and an anonymous
 * login follows.
 */
package app.device.cgi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;

import app.device.control.SdkManager;

class NoLoginAcceptListener implements LoadListener<NoLoginShareAcceptResp> {
    final FriendShareManager manager;
    /**
     * True only when addDeviceByCode requested a new no-login account. In that case password holds
     * the plain UUID that method generated; otherwise it is null.
     */
    final boolean saveCredentials;
    final String umid;
    final LoadListener listener;
    final String password;

    NoLoginAcceptListener(FriendShareManager manager, boolean saveCredentials, String umid, LoadListener listener, String password) {
        this.manager = manager;
        this.saveCredentials = saveCredentials;
        this.umid = umid;
        this.listener = listener;
        this.password = password;
    }

    @Override
    public void onResult(QvResult<NoLoginShareAcceptResp> result2) {
        if (result2.getResult().getContent() == null) {
            if (listener != null) {
                listener.onResult(new QvResult<>(-1));
            }
            return;
        }
        if (!saveCredentials) {
            manager.applyAcceptedDevice(umid, result2.getResult(), listener);
            return;
        }
        String noLoginUserName = result2.getResult().getContent().getAccount();
        SpUtil.getInstance().setNoLoginUserName(noLoginUserName);
        SpUtil.getInstance().setNoLoginPassword(password);
        // Credentials are stored before the anonymous login starts. AcceptLoginCallback keeps this
        // listener and the response so it can finish the flow.
        SdkManager.getInstance().loginAnonymously(new AcceptLoginCallback(this, result2));
    }
}
