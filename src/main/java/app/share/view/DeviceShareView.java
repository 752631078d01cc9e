/*
 * Callbacks that a device-bound sharing screen offers, so its logic can update user selection,
 * share details and error feedback.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface DeviceShareView extends BaseDeviceView {

    void clearSelection();

    void showError();

    void addUser(User user);

    void showShareInfo(DeviceShareInfo shareInfo);

    void removeShare(DeviceShareInfo shareInfo);

    void showMessage(String message);

}
