/*
 * Names one switch channel by its room, switch and channel numbers and carries the wanted state.
 * QvDeviceSmartSwitchInfo uses the same three-level numbering for its lookups.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Opens or closes one channel of a smart switch.
 */
public class QvDeviceSmartSwitchControl {
    private int roomNumber;
    private int switchNumber;
    private int switchChannelNumber;
    /**
     * A new instance has open set to false, so a command built without calling setOpen asks for
     * the closed state.
     */
    private boolean open;

    public QvDeviceSmartSwitchControl() {
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public int getSwitchNumber() {
        return switchNumber;
    }

    public void setSwitchNumber(int switchNumber) {
        this.switchNumber = switchNumber;
    }

    public int getSwitchChannelNumber() {
        return switchChannelNumber;
    }

    public void setSwitchChannelNumber(int switchChannelNumber) {
        this.switchChannelNumber = switchChannelNumber;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
