package app.device.add.model;

import device.add.view.AddResultView;
import app.device.control.DeviceManager;
import app.util.Base64Codec;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import java.nio.charset.StandardCharsets;

/**
 * Ties the result page callbacks to voice config: success starts sending, failure stops it.
 */
public class DeviceWifiConnector extends BaseDeviceAddModel implements AddResultView {

    @Override
    public void showSuccessPage() {
        DeviceAddInfo addInfo = getDeviceAddInfo();
        // Sends the target network name and password stored earlier in the add info. The sound
        // carries each in Base64, after a tag of the uid's last 4 characters, so only that device
        // takes them.
        String data = Base64Codec.encode(addInfo.getTargetName().getBytes(StandardCharsets.UTF_8)) + ":"
                + Base64Codec.encode((addInfo.getTargetPassword() == null ? "" : addInfo.getTargetPassword()).getBytes(StandardCharsets.UTF_8));
        DeviceManager.getInstance().playVoice(addInfo.getUid(), data, "");
    }

    @Override
    public void showFailurePage() {
        DeviceManager.getInstance().stopVoice();
    }

}
