/*
 * Maps CameraLinkView's link toggle onto setCryingDetection for the inherited cid, forwarding isOn
 * and the int state together with the listener.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.CameraLinkView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceRecordConfig extends BaseDeviceManage implements CameraLinkView {
    @Override
    public void setLinkState(boolean isOn, int state, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setCryingDetection(cid, isOn, state, loadListener);
    }
}
