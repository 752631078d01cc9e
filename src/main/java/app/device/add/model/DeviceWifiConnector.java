package app.device.add.model;

import device.add.view.AddResultView;
import app.device.control.DeviceManager;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * Ties the result page callbacks to voice config: success starts sending, failure stops it.
 */
public class DeviceWifiConnector extends BaseDeviceAddModel implements AddResultView {

    @Override
    public void showSuccessPage() {
        DeviceAddInfo addInfo = getDeviceAddInfo();
        // Sends the target network name and password stored earlier in the add info.
        DeviceManager.getInstance().startVoice(addInfo.getUid(),
                addInfo.getTargetName(), addInfo.getTargetPassword());
    }

    @Override
    public void showFailurePage() {
        DeviceManager.getInstance().stopVoice();
    }

}
