/*
 * Plain holder for one PTZ preset. The cid and presetId are set only through the four-argument
 * constructor, while the name and photo path can change later. toString prints all four fields.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A PTZ preset as the app lists it: the device's preset id and name, and a picture taken at that position.
 */
public class PTZPresetBean {
    private String cid;
    private String presetName;
    private String presetId;
    private String photoPath;

    /**
     * Leaves every field null; cid and presetId then stay null, as neither has a setter.
     */
    public PTZPresetBean() {
    }

    public PTZPresetBean(String cid, String presetName, String presetId, String photoPath) {
        this.cid = cid;
        this.presetName = presetName;
        this.presetId = presetId;
        this.photoPath = photoPath;
    }

    public String getCid() {
        return cid;
    }

    public String getPresetName() {
        return presetName;
    }

    /**
     * Renames only this object; nothing here tells the device.
     */
    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getPresetId() {
        return presetId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String toString() {
        return "PTZPresetBean{cid=" + cid + ", presetName=" + presetName + ", presetId=" + presetId + ", photoPath=" + photoPath + "}";
    }
}
