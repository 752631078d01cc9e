/*
 * Holds one device model's configuration: model, category, type, alias, url, a default config
 * value and a 64-bit mask of supported config options. It can be passed between Android components
 * as a Parcelable. Support flags are read and written one bit at a time through BitUtil on
 * configSupport, and the whole mask can also be replaced with setConfigSupport. writeToParcel and
 * the Parcel constructor must keep the same field order: int, int, three strings, long, int.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.BitUtil;

public class DeviceConfigInfo implements Parcelable {
    /**
     * 配置字段 0: 未知  1: AP配网指导  2: 声波配网指导
     */
    public final static int ADD_TYPE_UNKNOWN = 0;
    public final static int ADD_TYPE_AP = 1;
    public final static int ADD_TYPE_VOICE = 2;
    public final static int ADD_TYPE_NULL = -1;

    public final static int DEVICE_CATEGORY_VDP = -100;

    public static final String NAME = "device_config_info";

    private int model;
    private int category;
    private String type;
    private String alias;
    private String url;
    /**
     * Starts at 0 and the six-argument constructor does not set it, so getSupport sees a cleared
     * mask until setConfigSupport or setSupport is called.
     */
    private long configSupport = 0;
    private int configDefault = 0;

    public DeviceConfigInfo() {

    }

    public DeviceConfigInfo(int model, int category, String type, String alias, String url, int configDefault) {
        this.model = model;
        this.category = category;
        this.type = type;
        this.alias = alias;
        this.url = url;
        this.configDefault = configDefault;
    }

    public int getModel() {
        return model;
    }

    public int getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public String getUrl() {
        return url;
    }

    public long getConfigSupport() {
        return configSupport;
    }

    public int getConfigDefault() {
        return configDefault;
    }

    /**
     * bit is an index into the 64-bit configSupport mask; the test itself is done by
     * BitUtil.isBitSet.
     */
    public boolean getSupport(int bit) {
        return BitUtil.isBitSet(configSupport, bit);
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setConfigSupport(long configSupport) {
        this.configSupport = configSupport;
    }

    public void setConfigDefault(int configDefault) {
        this.configDefault = configDefault;
    }

    /**
     * Replaces configSupport with the mask BitUtil.setBit computes from the current value, the bit
     * index and the flag.
     */
    public void setSupport(int bit, boolean support) {
        configSupport = BitUtil.setBit(configSupport, bit, support);
    }

    @Override
    public String toString() {
        return "DeviceConfigInfo{" +
                "model=" + model +
                ", category=" + category +
                ", type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                ", url='" + url + '\'' +
                ", configSupport=" + configSupport +
                ", configDefault=" + configDefault +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in exactly this order, so adding,
        // removing or reordering a field here must be mirrored there.
        dest.writeInt(this.model);
        dest.writeInt(this.category);
        dest.writeString(this.type);
        dest.writeString(this.alias);
        dest.writeString(this.url);
        dest.writeLong(this.configSupport);
        dest.writeInt(this.configDefault);
    }

    protected DeviceConfigInfo(Parcel in) {
        this.model = in.readInt();
        this.category = in.readInt();
        this.type = in.readString();
        this.alias = in.readString();
        this.url = in.readString();
        this.configSupport = in.readLong();
        this.configDefault = in.readInt();
    }

    /**
     * Android's Parcelable mechanism finds this static CREATOR field to rebuild instances;
     * createFromParcel calls the protected Parcel constructor.
     */
    public static final Creator<com.taltalia.qvfun.publico.entity.DeviceConfigInfo> CREATOR = new Creator<com.taltalia.qvfun.publico.entity.DeviceConfigInfo>() {
        @Override
        public com.taltalia.qvfun.publico.entity.DeviceConfigInfo createFromParcel(Parcel source) {
            return new com.taltalia.qvfun.publico.entity.DeviceConfigInfo(source);
        }

        @Override
        public com.taltalia.qvfun.publico.entity.DeviceConfigInfo[] newArray(int size) {
            return new com.taltalia.qvfun.publico.entity.DeviceConfigInfo[size];
        }
    };
}
