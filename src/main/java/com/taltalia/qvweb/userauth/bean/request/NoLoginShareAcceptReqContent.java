/*
 * Carries the content of a request that accepts a device with a code, naming the device, its owner
 * and a memo, plus a register flag and a password. Values are set once through the constructor and
 * read back through getters. Simple XML maps each field to the element named in its annotation.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a device by a no-login share code. register 1 asks the cloud to create the no-login
 * account first, with the given password hash.
 */
@Root(name = "content", strict = false)
public class NoLoginShareAcceptReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "code", required = false)
    private String code;
    @Element(name = "owner-id", required = false)
    private String ownerId;
    @Element(name = "memo", required = false)
    private String memo;
    /**
     * As an int it is always serialized. The default constructor gives 0, and content read back
     * without a register element also reports 0.
     */
    @Element(name = "register", required = false)
    private int register;
    /**
     * A null password leaves the element out, while register is still written.
     */
    @Element(name = "password", required = false)
    private String password;

    public NoLoginShareAcceptReqContent() {
    }

    public NoLoginShareAcceptReqContent(String deviceId, String code, String ownerId, String memo, int register, String password) {
        this.deviceId = deviceId;
        this.code = code;
        this.ownerId = ownerId;
        this.memo = memo;
        this.register = register;
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCode() {
        return code;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getMemo() {
        return memo;
    }

    public int getRegister() {
        return register;
    }

    public String getPassword() {
        return password;
    }
}
