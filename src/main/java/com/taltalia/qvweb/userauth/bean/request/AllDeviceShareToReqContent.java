package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks with whom the devices are shared; deviceId and accountId narrow it to one device or
 * one friend, isHs marks the device kind.
 */
@Root(name = "content", strict = false)
public class AllDeviceShareToReqContent {
    /**
     * acceptSub is an int, so it is always written, 0 unless set.
     */
    @Element(name = "accept-sub", required = false)
    private int acceptSub;
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "account-id", required = false)
    private String accountId;
    /**
     * The Integer fields and the String ids are left out when null, which widens the query to all
     * devices or all friends.
     */
    @Element(name = "is-hs", required = false)
    private Integer isHs;

    public AllDeviceShareToReqContent() {
    }

    public AllDeviceShareToReqContent(int acceptSub, String deviceId, String accountId, Integer isHs) {
        this.acceptSub = acceptSub;
        this.deviceId = deviceId;
        this.accountId = accountId;
        this.isHs = isHs;
    }

    public int getAcceptSub() {
        return acceptSub;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Integer getIsHs() {
        return isHs;
    }
}
