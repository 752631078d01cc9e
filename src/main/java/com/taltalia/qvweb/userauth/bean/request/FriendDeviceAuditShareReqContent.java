/*
 * Content of the audit-share command: the device and its cloud type, a memo, and the accept flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Accepts (1) or declines (0) a device someone shared with the signed-in user.
 */
@Root(name = "content", strict = false)
public class FriendDeviceAuditShareReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "cloud-type", required = false)
    private Integer cloudType;
    @Element(name = "memo", required = false)
    private String memo;
    /**
     * The field is a primitive int, so a decline of 0 is still written as an element, unlike a
     * null cloudType. Values other than 0 and 1 pass through unchecked.
     */
    @Element(name = "accept", required = false)
    private int accept;

    /**
     * The serializer uses this constructor when reading, which leaves accept at 0.
     */
    public FriendDeviceAuditShareReqContent() {
    }

    public FriendDeviceAuditShareReqContent(String deviceId, Integer cloudType, String memo, int accept) {
        this.deviceId = deviceId;
        this.cloudType = cloudType;
        this.memo = memo;
        this.accept = accept;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public String getMemo() {
        return memo;
    }

    public int getAccept() {
        return accept;
    }
}
