package com.taltalia.publico.entity;

/**
 * Binding state of a device in the cloud.
 */
public class QvDeviceBindInfo {
    private boolean upperLimit;
    private int bindNum;
    private int bindLimit;
    /**
     * Boxed so that null can mean not known; the no-arg constructor leaves it null.
     */
    private Boolean supportWeakBind;

    public QvDeviceBindInfo() {
    }

    /**
     * The boolean argument is boxed, so supportWeakBind is never null after this constructor.
     */
    public QvDeviceBindInfo(boolean upperLimit, int bindNum, int bindLimit, boolean supportWeakBind) {
        this.upperLimit = upperLimit;
        this.bindNum = bindNum;
        this.bindLimit = bindLimit;
        this.supportWeakBind = supportWeakBind;
    }

    /**
     * True when the device has as many accounts bound as it takes.
     */
    public boolean isUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(boolean upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * Null while not known.
     */
    public Boolean getSupportWeakBind() {
        return supportWeakBind;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }

    @Override
    public String toString() {
        return "QvDeviceBindInfo{upperLimit=" + upperLimit + ", bindNum=" + bindNum + ", bindLimit=" + bindLimit
                + ", supportWeakBind=" + supportWeakBind + "}";
    }
}
