/*
 * Carries the request content for accepting an invitation to a device: the device-id and
 * cloud-type, the owner-id, the invite code and a from value. Values come only through the
 * constructor, and null ones are omitted when Simple XML writes the content element.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a device by the invite code its owner handed out.
 */
@Root(name = "content", strict = false)
public class ShareDeviceAcceptInvitationReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    /**
     * An Integer, so a missing cloud type is omitted rather than sent as 0.
     */
    @Element(name = "cloud-type", required = false)
    private Integer cloudType;
    @Element(name = "owner-id", required = false)
    private String ownerId;
    @Element(name = "invite-code", required = false)
    private String inviteCode;
    /**
     * from is passed through as given; nothing here restricts its values.
     */
    @Element(name = "from", required = false)
    private String from;

    public ShareDeviceAcceptInvitationReqContent() {
    }

    public ShareDeviceAcceptInvitationReqContent(String deviceId, Integer cloudType, String ownerId, String inviteCode, String from) {
        this.deviceId = deviceId;
        this.cloudType = cloudType;
        this.ownerId = ownerId;
        this.inviteCode = inviteCode;
        this.from = from;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getFrom() {
        return from;
    }
}
