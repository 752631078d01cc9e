/*
 * Extends BasePresenter2 with two calls that receive a DeviceAddInfo; the second also takes a
 * device id and a password.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import app.mvp.BasePresenter2;

public interface AddInfoView extends BasePresenter2 {
    void showAddInfo(DeviceAddInfo info);

    void showAddInfoWithCredentials(DeviceAddInfo info, String deviceId, String password);
}
