/*
 * Holds the same device credential fields as the bind reply, plus accountName. It is a separate
 * flat class with no parent shared with the bind reply, so it cannot be passed where that type is
 * expected, and code handling both must copy field by field. Like the bind reply, it only stores
 * and returns values with no checks or conversion.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * Reply to the first bind in no-login mode: the new account's name and the bound device's credentials.
 */
public class QvUserFreeRegisterResp {
    /**
     * accountName is the one field the bind reply lacks. Nothing in this class persists it, so
     * keeping it for later runs is up to the caller.
     */
    private String accountName;
    private String dynamicPassword;
    private String passwordExpired;
    private String dataEncodeKey;
    /**
     * isDefaultOutAuthcode is an int separate from the string defaultOutAuthCode. It reads 0 both
     * when the reply omits it and when the reply sends 0.
     */
    private int isDefaultOutAuthcode;
    private String defaultOutAuthCode;
    private String transparentBasedata;
    private String authCode;
    private String type;
    private String model;
    /**
     * channelNum reads 0 when absent, and strings read null, so callers cannot tell a missing
     * value from a zero one.
     */
    private int channelNum;

    /**
     * The only constructor takes no arguments, so every field starts at its default.
     */
    public QvUserFreeRegisterResp() {
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
