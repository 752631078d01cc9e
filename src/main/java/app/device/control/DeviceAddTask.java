/*
 * Runs the device-add request once a user is available. Both branches first call the alarm
 * service's deleteAlarmMsg with the uid and credentials. In compat mode DeviceAddResultListener
 * then continues to the compat manager; otherwise that call's result goes straight to the caller's
 * listener.
 */
package app.device.control;

import app.common.callback.UserCallback;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.publico.entity.QvUser;

class DeviceAddTask implements UserCallback {
    final SdkManager manager;
    final String uid;
    final String userName;
    final String password;
    final SimpleLoadListener listener;

    DeviceAddTask(SdkManager manager, String uid, String userName, String password, SimpleLoadListener listener) {
        this.manager = manager;
        this.uid = uid;
        this.userName = userName;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onUser(QvUser user) {
        if (SDKVariates.getCompatManager2().isCompatMode()) {
            manager.alarmManager.deleteAlarmMsg(uid, userName, password, new DeviceAddResultListener(this));
        } else {
            manager.alarmManager.deleteAlarmMsg(uid, userName, password, listener);
        }
    }
}
