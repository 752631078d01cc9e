/*
 * After the alarm service step of adding a device returns, a zero code passes the task's uid and
 * credentials to the compat manager's addCloudDevice. Any other code goes straight to the caller.
 */
package app.device.control;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;

class DeviceAddResultListener implements SimpleLoadListener {
    final DeviceAddTask task;

    DeviceAddResultListener(DeviceAddTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int ret) {
        if (ret == 0) {
            SDKVariates.getCompatManager2().addCloudDevice(task.uid, task.userName, task.password, task.listener);
        } else {
            task.listener.onResult(ret);
        }
    }
}
