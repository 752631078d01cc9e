/*
 * Model contract that turns a camera link on or off for one channel and answers through the
 * listener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface CameraLinkView extends BaseDeviceModel {
    void setLinkState(boolean on, int channel, SimpleLoadListener listener);
}
