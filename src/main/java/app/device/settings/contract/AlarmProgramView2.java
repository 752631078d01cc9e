/*
 * Model contract for a device's alarm program list: loading it, saving the whole list back, and
 * switching single settings. Each reports through a listener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface AlarmProgramView2 extends BaseDeviceModel {
    void loadProgramList(LoadListener<List<QvDeviceAlarmProgramInfo>> listener);

    void saveProgramList(List<QvDeviceAlarmProgramInfo> data, SimpleLoadListener listener);

    /**
     * Only this toggle takes a program id; the other toggles take just the flag.
     */
    void setProgramEnabled(boolean enabled, int id, SimpleLoadListener listener);

    void setAlarmEnabled(boolean enabled, SimpleLoadListener listener);

    void setMotionEnabled(boolean enabled, SimpleLoadListener listener);

    void setSoundEnabled(boolean enabled, SimpleLoadListener listener);

    void setPushEnabled(boolean enabled, SimpleLoadListener listener);
}
