/*
 * Describes one room's lights: the room number, a light count and a list of LightInfo entries.
 * Each entry carries the light's number, its name and a packed state integer.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lights a device controls in one room; bit 0 of a light's state is on, bit 1 online.
 */
public class QvDeviceSmartLightInfo {
    private int room;
    /**
     * The count is set on its own and is neither derived from nor checked against the size of
     * lightInfoList, so the two can differ.
     */
    private int lightNum;
    private List<LightInfo> lightInfoList = new ArrayList<>();

    public QvDeviceSmartLightInfo() {
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public void setLightNum(int lightNum) {
        this.lightNum = lightNum;
    }

    public List<LightInfo> getLightInfoList() {
        return lightInfoList;
    }

    public void setLightInfoList(List<LightInfo> lightInfoList) {
        this.lightInfoList = lightInfoList;
    }

    public static class LightInfo {
        private int lightNo;
        private String name;
        /**
         * Read the flags with masks: state 3 (binary 11) is on and online, 2 is online but off, 1
         * is on but offline, and 0 is neither. For example, (state & 1) != 0 tests whether the
         * light is on.
         */
        private int state;

        public LightInfo() {
        }

        public LightInfo(int lightNo, String name, int state) {
            this.lightNo = lightNo;
            this.name = name;
            this.state = state;
        }

        public int getLightNo() {
            return lightNo;
        }

        public void setLightNo(int lightNo) {
            this.lightNo = lightNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
