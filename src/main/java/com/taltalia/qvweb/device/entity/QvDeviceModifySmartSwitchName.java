/*
 * Collects rename entries into one request object. Each Rename addresses its target by room,
 * switch and channel number, and its type says which of those levels the new name applies to.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Names to change in one request. Type 1 renames a room, 2 a switch, 3 a switch channel.
 */
public class QvDeviceModifySmartSwitchName {
    /**
     * Starts as an empty ArrayList and has no setter, so entries are added through the list the
     * getter returns, which is this same field.
     */
    private List<Rename> renameList = new ArrayList<>();

    public QvDeviceModifySmartSwitchName() {
    }

    public List<Rename> getRenameList() {
        return renameList;
    }

    /**
     * Every field is 0 or null until its setter runs, and the setters accept any value.
     */
    public static class Rename {
        private int type;
        private int roomNumber;
        private int switchNumber;
        private int switchChannelNumber;
        private String name;

        public Rename() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
