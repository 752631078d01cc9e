/*
 * Receives a device's uid together with its new online status code.
 */
package app.ui.contract;

public interface DeviceStatusListener {
    void onStatusChanged(String uid, int status);
}
