/*
 * Holds a device's smart switches as a tree: rooms contain switches, and switches contain
 * channels, with each level identified by an integer number. getRoom and getSwitch walk this tree
 * with linear scans, and getSwitch goes through getRoom, so a switch is only ever found inside its
 * room. Lists start empty, but setters accept null, which both lookups treat as no match. The
 * toString methods nest, so printing the root prints every room, switch and channel.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart switches of a device by room. addStatus is the state of a pending pairing (1 = pairing, 2 = ended without a new switch).
 */
public class QvDeviceSmartSwitchInfo {
    /**
     * Boxed so that a missing pairing state stays null instead of reading as 0.
     */
    private Integer addStatus;
    private List<Room> roomList = new ArrayList<>();

    public QvDeviceSmartSwitchInfo() {
    }

    public Integer getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(Integer addStatus) {
        this.addStatus = addStatus;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    /**
     * The room with this number, or null.
     */
    public Room getRoom(int roomNumber) {
        // A null list, possible after setRoomList(null), yields null instead of a
        // NullPointerException.
        if (roomList == null) {
            return null;
        }
        // Returns the first room whose number matches, so a later room with a duplicate number is
        // never reached. With rooms numbered 1, 2, 1, getRoom(1) returns the first one.
        for (Room room : roomList) {
            if (room.getNumber() == roomNumber) {
                return room;
            }
        }
        return null;
    }

    /**
     * The switch with this number in the given room, or null.
     */
    public Switch getSwitch(int roomNumber, int switchNumber) {
        Room room = getRoom(roomNumber);
        // Checks both the room and its switch list, because after setSwitchList(null) the loop
        // below would throw.
        if (room == null || room.getSwitchList() == null) {
            return null;
        }
        // Switch numbers are matched only within the chosen room, so getSwitch(2, 3) finds switch
        // 3 of room 2 and ignores any switch 3 in other rooms.
        for (Switch s : room.getSwitchList()) {
            if (s.getNumber() == switchNumber) {
                return s;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "QvDeviceSmartSwitchInfo{addStatus=" + addStatus + ", roomList=" + roomList + '}';
    }

    /**
     * Built with a number and a name; its switch list starts empty and is the list getSwitch
     * searches.
     */
    public static class Room {
        private int number;
        private String name;
        private List<Switch> switchList = new ArrayList<>();

        public Room() {
        }

        public Room(int number, String name) {
            this.number = number;
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Switch> getSwitchList() {
            return switchList;
        }

        public void setSwitchList(List<Switch> switchList) {
            this.switchList = switchList;
        }

        @Override
        public String toString() {
            return "Room{number=" + number + ", name='" + name + "', switchList=" + switchList + '}';
        }
    }

    /**
     * The constructor leaves switchChannelList empty, so channels are added through the list the
     * getter returns.
     */
    public static class Switch {
        private int number;
        private String name;
        private boolean online;
        /**
         * A declared count kept apart from switchChannelList: nothing ties it to the list size,
         * and toString leaves it out.
         */
        private int switchChannelTotal;
        private List<SwitchChannel> switchChannelList = new ArrayList<>();

        public Switch() {
        }

        public Switch(int number, String name, boolean online, int switchChannelTotal) {
            this.number = number;
            this.name = name;
            this.online = online;
            this.switchChannelTotal = switchChannelTotal;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getSwitchChannelTotal() {
            return switchChannelTotal;
        }

        public void setSwitchChannelTotal(int switchChannelTotal) {
            this.switchChannelTotal = switchChannelTotal;
        }

        public List<SwitchChannel> getSwitchChannelList() {
            return switchChannelList;
        }

        public void setSwitchChannelList(List<SwitchChannel> switchChannelList) {
            this.switchChannelList = switchChannelList;
        }

        @Override
        public String toString() {
            return "Switch{number=" + number + ", name='" + name + "', online=" + online + ", switchChannelList=" + switchChannelList + '}';
        }
    }

    public static class SwitchChannel {
        private int number;
        private String name;
        /**
         * Reads false until set or until the object is built with the three-argument constructor.
         */
        private boolean state;

        public SwitchChannel() {
        }

        public SwitchChannel(int number, String name, boolean state) {
            this.number = number;
            this.name = name;
            this.state = state;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "SwitchChannel{number=" + number + ", name='" + name + "', state=" + state + '}';
        }
    }
}
