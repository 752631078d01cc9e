/*
 * Contract for sending a device share and for accepting one received, each reporting through a
 * SimpleLoadListener. DeviceShareSenderImpl implements it.
 */
package app.share.view;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import app.mvp.BaseView;

public interface DeviceShareSender extends BaseView {

    void shareDevice(Device device, SimpleLoadListener listener);

    void acceptShare(DeviceShareInfo shareInfo, SimpleLoadListener listener);

}
