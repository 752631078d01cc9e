/*
 * Adapts SDK device calls to DeviceListView. Commands go to the app's DeviceManager. The list
 * fetch goes through SdkManager and is converted to Device objects. Saving refreshes online status
 * on an IO thread. Two pieces of state are kept: a flag that stops overlapping list fetches, and
 * the online listener registered with QvCore. onDestroy removes that listener, so
 * setDeviceOnlineStatusListener must come before onDestroy.
 */
package app.ui.impl;

import android.content.Context;

import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import app.mvp.BaseController;
import app.ui.contract.DeviceListView;
import app.ui.contract.DeviceStatusListener;
import app.util.DebugLog;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceListViewImpl extends BaseController implements DeviceListView {
    /**
     * True while a device list fetch is running; it is cleared in the fetch's own callback.
     */
    private boolean querying;
    /**
     * The listener registered last, kept so that onDestroy can remove it from QvCore.
     */
    private QvCore.OnlineListener onlineListener;

    public DeviceListViewImpl(Context context) {
        querying = false;
    }

    @Override
    public void setAlarmStatus(String cid, int level, String channelId, SimpleLoadListener listener) {
        // Arms (level 1) or disarms (0) the alarm with this code: the CGI's setAlarmStatus.
        DeviceManager.getInstance().setAlarmStatus(cid, level, channelId, listener);
    }

    @Override
    public void unlock(String cid, int level, int command, String passwd, SimpleLoadListener listener) {
        DeviceManager.getInstance().deviceUnlock(cid, level, command, passwd, listener);
    }

    @Override
    public void callElevator(String cid, int level, SimpleLoadListener listener) {
        DeviceManager.getInstance().callElevator(cid, level, listener);
    }

    @Override
    public void getDeviceList(LoadListener<List<Device>> listener) {
        DebugLog.info("getAuthServerDevList");
        // A call made while a fetch is running returns without ever invoking its listener, so that
        // caller gets no result.
        if (querying) {
            DebugLog.error("query...");
            return;
        }
        querying = true;
        SdkManager.getInstance().refreshDevices(ret -> {
            // The flag is cleared before the code is checked, so a failed fetch also allows the
            // next call.
            querying = false;
            DebugLog.info("getDeviceList ret = " + ret.getCode());
            if (ret.getCode() != 0) {
                listener.onResult(new QvResult<>(ret.getCode()));
                return;
            }
            List<QvDevice> deviceList = ret.getResult();
            List<Device> list = new ArrayList<>();
            // Each SDK device is wrapped in a new Device, in the same order, in a new list.
            for (QvDevice device : deviceList) {
                list.add(new Device(device));
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    @Override
    public Observable<Integer> saveDevices(List<Device> deviceList) {
        // Nothing runs until the Observable is subscribed. The work then runs on the IO scheduler,
        // emits 0 and completes. An exception thrown by the refresh reaches the subscriber as
        // onError. The fully qualified name selects the qvfun DeviceManager, not the imported app
        // one.
        return Observable.<Integer>create(emitter -> {
            com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().refreshOnlineStatus(deviceList);
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setDeviceOnlineStatusListener(DeviceStatusListener listener) {
        // The listener is removed in onDestroy, when the presenter is destroyed. The new status is
        // written into the listed device first, so its row shows it when the list is re-shown.
        onlineListener = result -> {
            // There is no break, so every listed device with this cid is updated.
            for (Device device : DeviceList.mList) {
                if (device.getCid().equals(result.getUid())) {
                    device.setStatus(result);
                    // Known on line only now: an online battery device's battery is fetched.
                    DeviceList.updateDeviceModel(device, false);
                }
            }
            // The caller is notified after the list is updated, even when no listed device matched
            // the uid.
            listener.onStatusChanged(result.getUid(), result.getStatus());
        };
        QvCore.getInstance().addOnlineListener(onlineListener);
    }

    @Override
    public void onDestroy() {
        QvCore.getInstance().removeOnlineListener(onlineListener);
    }

    @Override
    public void respondToShare(Device device, boolean initial, SimpleLoadListener listener) {
        // An accept of true is sent as 1 and false as 2.
        DeviceShareHelper.loadDeviceInfo(device, initial ? 1 : 2, listener);
    }
}
