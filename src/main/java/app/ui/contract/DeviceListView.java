/*
 * Contract for device list data. It covers fetching the list, saving it through an Observable that
 * emits when the work is done, and listening for online status changes. Device commands (alarm
 * level, unlock, elevator call and the answer to a share) each report through a
 * SimpleLoadListener.
 */
package app.ui.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

import app.mvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceListView extends BaseView {
    Observable<Integer> saveDevices(List<Device> deviceList);
    void setDeviceOnlineStatusListener(DeviceStatusListener listener);
    void getDeviceList(LoadListener<List<Device>> listener);
    void setAlarmStatus(String id, int level, String name, SimpleLoadListener listener);
    void unlock(String cid, int channel, int unlockMode, String password, SimpleLoadListener listener);
    void callElevator(String cid, int floor, SimpleLoadListener listener);
    void respondToShare(Device device, boolean accept, SimpleLoadListener listener);
}
