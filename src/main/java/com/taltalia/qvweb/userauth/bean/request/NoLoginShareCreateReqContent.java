/*
 * Holds the request content for creating a share group of a device: its device-id, a group name, a
 * powers string and a limits string. It is built once by the constructor and read through getters,
 * and any null field is left out of the XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Creates a no-login share group of a device: its name, powers and how often its code may be used.
 */
@Root(name = "content", strict = false)
public class NoLoginShareCreateReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "group-name", required = false)
    private String groupName;
    @Element(name = "powers", required = false)
    private String powers;
    /**
     * Kept as a String, although NoLoginShareListResp reads limits as an int, so any text is sent
     * here unchecked.
     */
    @Element(name = "limits", required = false)
    private String limits;

    public NoLoginShareCreateReqContent() {
    }

    public NoLoginShareCreateReqContent(String deviceId, String groupName, String powers, String limits) {
        this.deviceId = deviceId;
        this.groupName = groupName;
        this.powers = powers;
        this.limits = limits;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPowers() {
        return powers;
    }

    public String getLimits() {
        return limits;
    }
}
