/*
 * Model contract that saves one name and int value pair, completing through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface NamedValueView extends BaseDeviceModel {
    void saveNamedValue(String name, int value, SimpleLoadListener listener);
}
