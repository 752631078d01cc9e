/*
 * Writes and reads smart-light settings for the inherited cid. Saving rebuilds each given light as
 * a new QvSmartLightInfo that keeps only its code and the shared level, then sends the list in one
 * call. Loading fetches the light plan through DeviceSettings, caches it on the device object on
 * success and passes the result code on.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.DeviceSettings;
import app.device.settings.contract.SmartLightView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceLightPlan extends BaseDeviceManage implements SmartLightView {

    @Override
    public void saveSmartLights(int level, SimpleLoadListener loadListener, QvSmartLightInfo... infos) {
        // infos must not be null. The list is presized for every entry, but null entries are
        // skipped, so [a, null, b] with level 3 yields two entries, each with level 3.
        List<QvSmartLightInfo> list = new ArrayList<>(infos.length);
        for (QvSmartLightInfo info : infos) {
            if (info != null)
                list.add(new QvSmartLightInfo(info.getCode(), null, null, level));
        }
        DeviceManager.getInstance().setSmartLights(cid, list, loadListener);
    }

    @Override
    public void loadSmartLights(SimpleLoadListener loadListener) {
        DeviceSettings.getInstance().loadLightPlan(cid, result -> {
            if (result.retSuccess()) {
                getDevice().setLightPlanInfo(result.getResult());
            }
            // The listener gets the code on both success and failure, after any caching above.
            loadListener.onResult(result.getCode());
        });
    }

}
