/*
 * Adds one parameterless onFinish callback to BaseDeviceView.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface FinishView extends BaseDeviceView {
    void onFinish();
}
