package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Credentials of a device request. security names the form ("username", "usernametoken", or the
 * device's own value), passwordencode "1" marks a password that is already encoded, and nc is the
 * nonce a usernametoken password was derived with.
 */
@Root(name = "header", strict = false)
public class Header {
    @Element(name = "security", required = false)
    private String security;
    @Element(name = "username", required = false)
    private String username;
    @Element(name = "password", required = false)
    private String password;
    @Element(name = "passwordencode", required = false)
    private String passwordencode;
    @Element(name = "nc", required = false)
    private String nc;

    public Header() {
    }

    /**
     * Leaves passwordencode and nc null, so neither element appears in the header.
     */
    public Header(String security, String username, String password) {
        this.security = security;
        this.username = username;
        this.password = password;
    }

    /**
     * Leaves nc null. Call setNc as well when the password is a usernametoken value, because the
     * nonce must travel with it.
     */
    public Header(String security, String username, String password, String passwordencode) {
        this.security = security;
        this.username = username;
        this.password = password;
        this.passwordencode = passwordencode;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordencode(String passwordencode) {
        this.passwordencode = passwordencode;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }
}
