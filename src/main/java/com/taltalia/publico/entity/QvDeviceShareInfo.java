/*
 * A mutable bean with only the default constructor, so every field starts null or 0 until its
 * setter is called. Each getter returns the stored value unchanged, and nothing here checks or
 * relates one field to another.
 */
package com.taltalia.publico.entity;

/**
 * A no-login share group of a device: its share code and page, permissions, use count and expiry.
 */
public class QvDeviceShareInfo {
    private String uid;
    private String id;
    private String ownerId;
    private String shareCode;
    private String url;
    /**
     * The permissions are kept as one string; this class does not split or decode them.
     */
    private String powers;
    private String name;
    /**
     * Stored as plain text; nothing here parses it or checks it against the format the getter
     * states.
     */
    private String expireTime;
    /**
     * count and limits are independent ints; no code here compares count with limits or stops
     * count from going past it.
     */
    private int count;
    private int limits;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", UTC.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }
}
