/*
 * Model contract with two calls of identical signature, each taking two strings and a
 * SimpleLoadListener for completion.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface PairView extends BaseDeviceModel {
    void pairFirst(String optionA, String password, SimpleLoadListener listener);

    void pairSecond(String optionA, String password, SimpleLoadListener listener);
}
