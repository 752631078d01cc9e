/*
 * Carries the result of querying one device: bind state, weak-bind support, P2P and LAN online
 * state, and LAN IP.
 */
package com.taltalia.qvfun.publico.entity;

public class DeviceQueryInfo {
    private boolean isBind;
    /**
     * These two are boxed Booleans so that null can mean the query did not report the value,
     * unlike the primitive fields, which default to false.
     */
    private Boolean isSupportWeakBind;
    private Boolean isP2pOnline;
    private boolean isLanOnline;
    private String lanIp;

    public DeviceQueryInfo() {
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public Boolean getSupportWeakBind() {
        return isSupportWeakBind;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        isSupportWeakBind = supportWeakBind;
    }

    /**
     * Treats an unreported (null) P2P state as offline. getP2pOnline returns the raw value,
     * including null, for callers that need to tell unknown apart from false.
     */
    public boolean isP2pOnline() {
        return isP2pOnline != null && isP2pOnline;
    }

    public Boolean getP2pOnline() {
        return isP2pOnline;
    }

    public void setP2pOnline(Boolean p2pOnline) {
        isP2pOnline = p2pOnline;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public boolean isLanOnline() {
        return isLanOnline;
    }

    public void setLanOnline(boolean lanOnline) {
        isLanOnline = lanOnline;
    }

    @Override
    public String toString() {
        return "DeviceQueryInfo{" + "isBind=" + isBind + ", isSupportWeakBind=" + isSupportWeakBind + ", isP2pOnline=" + isP2pOnline + ", isLanOnline=" + isLanOnline + ", lanIp='" + lanIp + '\'' + '}';
    }
}
