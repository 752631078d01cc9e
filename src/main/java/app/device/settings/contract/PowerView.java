/*
 * Model contract whose six commands all report through a SimpleLoadListener: four send one int or
 * boolean setting, while loadPower and rebootDevice take only the listener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface PowerView extends BaseDeviceModel {
    void setPowerLevel(int battery, SimpleLoadListener listener);

    void setPowerMode(int remaining, SimpleLoadListener listener);

    void loadPower(SimpleLoadListener listener);

    void rebootDevice(SimpleLoadListener listener);

    void setScreenFlip(int timeout, SimpleLoadListener listener);

    void setPowerEnabled(boolean enabled, SimpleLoadListener listener);
}
