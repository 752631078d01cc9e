/*
 * Backs AlarmProgramView2 by forwarding each call, keyed by the inherited cid, to the app
 * DeviceManager singleton with the caller's listener, so completion and errors reach the caller
 * only through that listener. Toggles go to setMotionDetection, setHumanDetection or
 * setMoveDetection, some with a raw boolean and two with a QvAlarmConfig holding one non-null
 * field. The program list is read and written as a whole list through getAlarmPrograms and
 * setAlarmPrograms.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.AlarmProgramView2;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class DeviceAlarmProgram extends BaseDeviceManage implements AlarmProgramView2 {

    @Override
    public void setProgramEnabled(boolean enabled, int targetProgramValue, SimpleLoadListener loadListener) {
        // targetProgramValue goes along with enabled in the int overload of setMotionDetection.
        DeviceManager.getInstance().setMotionDetection(cid, enabled, targetProgramValue, loadListener);
    }

    @Override
    public void setMotionEnabled(boolean enabled, SimpleLoadListener loadListener) {
        // Only the third config field is set; this path uses setMotionDetection, not
        // setHumanDetection.
        DeviceManager.getInstance().setMotionDetection(cid, new QvAlarmConfig(null, null,
                enabled, null), loadListener);
    }

    @Override
    public void setSoundEnabled(boolean enabled, SimpleLoadListener loadListener) {
        // Sound toggling reuses the boolean setHumanDetection overload.
        DeviceManager.getInstance().setHumanDetection(cid, enabled, loadListener);
    }

    @Override
    public void setPushEnabled(boolean enabled, SimpleLoadListener loadListener) {
        // Push toggling goes through setMoveDetection.
        DeviceManager.getInstance().setMoveDetection(cid, enabled, loadListener);
    }

    @Override
    public void loadProgramList(LoadListener<List<QvDeviceAlarmProgramInfo>> loadListener) {
        DeviceManager.getInstance().getAlarmPrograms(cid, loadListener);
    }

    @Override
    public void saveProgramList(List<QvDeviceAlarmProgramInfo> programList, SimpleLoadListener loadListener) {
        // The list is forwarded as given, with no copy or filtering here.
        DeviceManager.getInstance().setAlarmPrograms(cid, programList, loadListener);
    }

    @Override
    public void setAlarmEnabled(boolean enabled, SimpleLoadListener loadListener) {
        // Mirrors setMotionEnabled but fills the fourth QvAlarmConfig field, leaving the other
        // three null.
        DeviceManager.getInstance().setMotionDetection(cid, new QvAlarmConfig(null, null,
                null, enabled), loadListener);
    }

}
