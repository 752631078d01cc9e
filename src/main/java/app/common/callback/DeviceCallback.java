/*
 * Callback receiving a device with a CountCallback exposing getCount and onCount.
 */
package app.common.callback;

import com.taltalia.publico.entity.QvDevice;

public interface DeviceCallback {
    interface CountCallback {
        int getCount();
        void onCount(int count);
    }

    void onDeviceCount(QvDevice device, CountCallback countCallback);
}
