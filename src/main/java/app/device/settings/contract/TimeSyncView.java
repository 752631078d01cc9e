package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

/**
 * setTalkMode reports no completion, unlike the load and sync calls.
 */
public interface TimeSyncView extends BaseDeviceModel {
    void syncTime(SimpleLoadListener listener);
    void loadSmartLightStatus(SimpleLoadListener listener);
    void setTalkMode(int mode);
}
