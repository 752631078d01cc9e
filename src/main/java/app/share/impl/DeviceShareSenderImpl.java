/*
 * Sends a device share and accepts a received one, passing work to the device-user facade and the
 * share helper. Each outcome is reported through a SimpleLoadListener. Accepting uses one of two
 * facade calls, chosen by whether the session's auth mode is on.
 */
package app.share.impl;

import app.device.control.DeviceUserFacade;
import app.share.view.DeviceShareSender;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;

public class DeviceShareSenderImpl extends BaseController implements DeviceShareSender {

    @Override
    public void shareDevice(Device device, SimpleLoadListener listener) {
        DeviceShareHelper.loadDeviceInfo(device, 1, listener);
    }

    @Override
    public void acceptShare(DeviceShareInfo shareInfo, SimpleLoadListener listener) {
        // With auth mode on, the device is added with the share code, and a successful result is
        // saved to the device manager before the listener gets the code. Otherwise the owner id is
        // sent, and the facade's reply goes to the listener unchanged, with no local save.
        if (UserSession.isAuthModeOn()) {
            DeviceUserFacade.getInstance().addDevice(shareInfo.getUid(), shareInfo.getShareCode(),
                    shareInfo.getName(), shareInfo.getFrom(), result -> {
                        if (result.retSuccess()) {
                            DeviceManager.getInstance().saveDeviceInfo(result.getResult(), shareInfo.getName(), "", "");
                        }
                        listener.onResult(result.getCode());
                    });
        } else {
            DeviceUserFacade.getInstance().addCloudDevice(shareInfo.getUid(), shareInfo.getOwnerId(),
                    shareInfo.getShareCode(), shareInfo.getFrom(), listener);
        }
    }

}
