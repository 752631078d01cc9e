/*
 * Holds one device's cached connection data as a mutable bean: the full constructor sets all seven
 * fields, the no-argument one leaves the strings null and protocolType 0. Equality and hashing use
 * every field, so two entries match only when all seven stored values match.
 */
package com.taltalia.publico.entity;

import java.util.Objects;

/**
 * What the SDK keeps of a device between starts (QvCacheSpUtil stores an array of these as JSON).
 */
public class QvDeviceCache {
    private String uid;
    private String password;
    private String dataEncodeKey;
    private String pwdExpiredTime;
    private int protocolType;
    private String abilityInfo;
    private String authCode;

    public QvDeviceCache() {
    }

    public QvDeviceCache(String uid, String password, String dataEncodeKey, String pwdExpiredTime, int protocolType,
                         String abilityInfo, String authCode) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
        this.protocolType = protocolType;
        this.abilityInfo = abilityInfo;
        this.authCode = authCode;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid takes part in equals and hashCode, so changing it on an entry already used as a hash key
     * or set member leaves that entry filed under its old hash.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QvDeviceCache that = (QvDeviceCache) o;
        // protocolType is compared as an int; each string goes through Objects.equals, so a null
        // field matches only another null.
        return protocolType == that.protocolType
                && Objects.equals(uid, that.uid)
                && Objects.equals(password, that.password)
                && Objects.equals(dataEncodeKey, that.dataEncodeKey)
                && Objects.equals(pwdExpiredTime, that.pwdExpiredTime)
                && Objects.equals(abilityInfo, that.abilityInfo)
                && Objects.equals(authCode, that.authCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal entries always give equal
        // hashes.
        return Objects.hash(uid, password, dataEncodeKey, pwdExpiredTime, protocolType, abilityInfo, authCode);
    }

    @Override
    public String toString() {
        // Prints four of the seven fields; password, dataEncodeKey and authCode do not appear in
        // the text.
        return "QvDeviceCache{uid=" + uid + ", protocolType=" + protocolType + ", abilityInfo=" + abilityInfo
                + ", pwdExpiredTime=" + pwdExpiredTime + "}";
    }
}
