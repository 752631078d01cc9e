package com.taltalia.qvfun.publico.entity;

/**
 * A device found on the LAN, with the catalogue entry of its model and whether it is in the list already.
 */
public class DeviceLanSearchInfo {
    private Device device;
    /**
     * The catalogue entry of the device's model. It is null until one is set.
     */
    private DeviceConfigInfo deviceConfigInfo;
    /**
     * This is false until the caller marks the device as already in the list.
     */
    private boolean added;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
