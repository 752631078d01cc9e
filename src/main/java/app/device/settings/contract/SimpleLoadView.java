/*
 * Model contract with a single load whose outcome arrives only through the SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface SimpleLoadView extends BaseDeviceModel {
    void loadSimple(SimpleLoadListener listener);
}
