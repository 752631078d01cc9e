/*
 * Saves one named value for NamedValueView as a one-element smart-light list for the inherited
 * cid.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.NamedValueView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.Collections;

public class DeviceSmartLight extends BaseDeviceManage implements NamedValueView {
    @Override
    public void saveNamedValue(String code, int flag, SimpleLoadListener loadListener) {
        // code goes in the first field and flag in the third; the second and fourth stay null,
        // unlike DeviceLightPlan, which fills the fourth.
        QvSmartLightInfo info = new QvSmartLightInfo(code, null, flag, null);
        DeviceManager.getInstance().setSmartLights(cid, Collections.singletonList(info),
                loadListener);
    }
}
