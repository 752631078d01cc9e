/*
 * Handles video schedules for VideoProgramView, reading through a device refresh and writing
 * through the app DeviceManager.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.VideoProgramView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class DeviceVideoProgram extends BaseDeviceManage implements VideoProgramView {

    @Override
    public void loadVideoPrograms(SimpleLoadListener loadListener) {
        // Loading refreshes the whole device record through the library-side DeviceManager instead
        // of fetching the programs alone.
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().refreshDeviceInfo(getDevice(), loadListener);
    }

    @Override
    public void saveVideoPrograms(int groupNo, List<QvDeviceVideoProgramInfo> programList, SimpleLoadListener loadListener) {
        // groupNo and the list are sent as given for getDevice().getCid(), not for the inherited
        // cid field.
        DeviceManager.getInstance().setVideoPrograms(getDevice().getCid(), groupNo, programList, loadListener);
    }

}
