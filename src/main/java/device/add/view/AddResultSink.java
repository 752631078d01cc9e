/*
 * Extends BasePresenter2 with one call that receives a DeviceAddInfo result.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import app.mvp.BasePresenter2;

public interface AddResultSink extends BasePresenter2 {
    void showAddResult(DeviceAddInfo info);
}
