package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

/**
 * setTimeZone reports no completion, unlike the load and sync calls.
 */
public interface TimeSyncView extends BaseDeviceModel {
    void loadTime(SimpleLoadListener listener);
    void syncTime(SimpleLoadListener listener);
    void setTimeZone(int timeZone);
}
