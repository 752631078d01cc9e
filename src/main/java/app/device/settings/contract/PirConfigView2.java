/*
 * Model contract that loads a device's PIR configuration into a LoadListener and saves a
 * QvDevicePIRConfigInfo back, reporting through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public interface PirConfigView2 extends BaseDeviceModel {
    void loadPirConfig(LoadListener<QvDevicePIRConfigInfo> listener);

    void savePirConfig(QvDevicePIRConfigInfo data, SimpleLoadListener listener);
}
