/*
 * Holds one sub-device record as a DBFlow model. It carries identity strings (uid, code,
 * parentCode), type and state numbers, and spare int, String and double slots. A composite key
 * string follows authMode, source, uid and code through initKey, which the authMode, code and uid
 * setters call after they store their value. Equality and hashing cover every field except name
 * and source, so the two agree with each other. The table adapter below reads and writes all of
 * these fields through the getters and setters.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Objects;

/**
 * Extends BaseModel, so a bean can be saved, updated and deleted through DBFlow using
 * SubDeviceBean_Table.
 */
public class SubDeviceBean extends BaseModel {

    //来源于服务器
    public static final int SOURCE_SERVICE = 0;
    //来源于设备
    public static final int SOURCE_DEVICE = 1;

    /**
     * Primary key of the stored row. initKey builds it as authMode_source_uid_code, and setKey
     * stores it as given.
     */
    private String key;

    private String uid;

    private String code;

    private String parentCode;

    private String name;    //子设备名称

    private int authMode;

    private boolean visibility;

    private int id;

    private int type;

    private int subType;

    private boolean enable;

    private int source; //来源于服务器还是设备

    private long deviceSwitchState;

    // 拓展属性
    private int intArg1;

    private int intArg2;

    private int intArg3;

    private int intArg4;

    private int intArg5;

    private String stringArg1;

    private String stringArg2;

    private String stringArg3;

    private double doubleArg1;

    private double doubleArg2;

    private double doubleArg3;

    /**
     * Joins the four fields with underscores, and string concatenation writes a null uid or code
     * as the text null. Example: authMode 2, source 1, uid "a9" and code "07" give "2_1_a9_07".
     */
    private void initKey() {
        key = authMode + "_" + source + "_" + uid + "_" + code;
    }

    public int getAuthMode() {
        return authMode;
    }

    public String getCode() {
        return code;
    }

    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public double getDoubleArg1() {
        return doubleArg1;
    }

    public double getDoubleArg2() {
        return doubleArg2;
    }

    public double getDoubleArg3() {
        return doubleArg3;
    }

    public int getId() {
        return id;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public int getIntArg2() {
        return intArg2;
    }

    public int getIntArg3() {
        return intArg3;
    }

    public int getIntArg4() {
        return intArg4;
    }

    public int getIntArg5() {
        return intArg5;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getSource() {
        return source;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public String getStringArg2() {
        return stringArg2;
    }

    public String getStringArg3() {
        return stringArg3;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
        // Rebuilding here keeps key in step with the new authMode. setCode and setUid do the same
        // for their fields.
        initKey();
    }

    public void setCode(String code) {
        this.code = code;
        initKey();
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public void setDoubleArg1(double doubleArg1) {
        this.doubleArg1 = doubleArg1;
    }

    public void setDoubleArg2(double doubleArg2) {
        this.doubleArg2 = doubleArg2;
    }

    public void setDoubleArg3(double doubleArg3) {
        this.doubleArg3 = doubleArg3;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public void setIntArg3(int intArg3) {
        this.intArg3 = intArg3;
    }

    public void setIntArg4(int intArg4) {
        this.intArg4 = intArg4;
    }

    public void setIntArg5(int intArg5) {
        this.intArg5 = intArg5;
    }

    /**
     * Stores the value without calling initKey, so it holds only until the next call to
     * setAuthMode, setCode or setUid.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Does not call initKey, so a new source reaches key only when setAuthMode, setCode or setUid
     * runs afterward.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public void setStringArg3(String stringArg3) {
        this.stringArg3 = stringArg3;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
        initKey();
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Two beans are equal only when every compared field matches. name and source are not
     * compared, so beans that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubDeviceBean)) {
            return false;
        }
        SubDeviceBean that = (SubDeviceBean) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // Objects.equals lets a null string match another null.
        return getAuthMode() == that.getAuthMode() &&
                isVisibility() == that.isVisibility() &&
                getId() == that.getId() &&
                getType() == that.getType() &&
                getSubType() == that.getSubType() &&
                isEnable() == that.isEnable() &&
                getDeviceSwitchState() == that.getDeviceSwitchState() &&
                getIntArg1() == that.getIntArg1() &&
                getIntArg2() == that.getIntArg2() &&
                getIntArg3() == that.getIntArg3() &&
                getIntArg4() == that.getIntArg4() &&
                getIntArg5() == that.getIntArg5() &&
                Double.compare(that.getDoubleArg1(), getDoubleArg1()) == 0 &&
                Double.compare(that.getDoubleArg2(), getDoubleArg2()) == 0 &&
                Double.compare(that.getDoubleArg3(), getDoubleArg3()) == 0 &&
                Objects.equals(getKey(), that.getKey()) &&
                Objects.equals(getUid(), that.getUid()) &&
                Objects.equals(getCode(), that.getCode()) &&
                Objects.equals(getParentCode(), that.getParentCode()) &&
                Objects.equals(getStringArg1(), that.getStringArg1()) &&
                Objects.equals(getStringArg2(), that.getStringArg2()) &&
                Objects.equals(getStringArg3(), that.getStringArg3());
    }

    /**
     * Hashes exactly the fields equals compares, so equal beans give equal hashes. Every field is
     * mutable, so a setter call changes the hash of a bean already held as a set element or map
     * key.
     */
    @Override
    public int hashCode() {
        return Objects
                .hash(getKey(), getUid(), getCode(), getParentCode(), getAuthMode(),
                        isVisibility(), getId(), getType(), getSubType(), isEnable(),
                        getDeviceSwitchState(), getIntArg1(), getIntArg2(), getIntArg3(),
                        getIntArg4(), getIntArg5(), getStringArg1(), getStringArg2(),
                        getStringArg3(), getDoubleArg1(), getDoubleArg2(), getDoubleArg3());
    }
}
