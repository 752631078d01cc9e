/*
 * Holds one service entry as a plain data object whose public fields can be read and written
 * directly or through matching getters and setters, with no validation. The no-arg constructor
 * leaves numbers at zero and strings null. The six-argument constructor fills everything except
 * the two reSearch times, which stay 0 until set.
 */
package com.taltalia.p2pv2;

public class QvP2PV2ServiceInfo {
    public int currentGroup;
    public int group;
    public int type;
    public String address;
    public String uri;
    public String param;
    /**
     * The two times are independent longs; nothing here checks that the minimum is at most the
     * maximum.
     */
    public long reSearchMinTime;
    public long reSearchMaxTime;

    public QvP2PV2ServiceInfo() {
    }

    public String getAddress() {
        return address;
    }

    public int getCurrentGroup() {
        return currentGroup;
    }

    public int getGroup() {
        return group;
    }

    public String getParam() {
        return param;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setReSearchMaxTime(long reSearchMaxTime) {
        this.reSearchMaxTime = reSearchMaxTime;
    }

    public void setReSearchMinTime(long reSearchMinTime) {
        this.reSearchMinTime = reSearchMinTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Wraps the three string fields in quotes, so a null one prints as 'null' in quotes, while
        // numeric fields print bare.
        return "QvP2PV2ServiceInfo{" +
                "currentGroup=" + currentGroup +
                ", group=" + group +
                ", type=" + type +
                ", address='" + address + '\'' +
                ", uri='" + uri + '\'' +
                ", param='" + param + '\'' +
                ", reSearchMinTime=" + reSearchMinTime +
                ", reSearchMaxTime=" + reSearchMaxTime +
                '}';
    }

    public QvP2PV2ServiceInfo(int currentGroup, int group, int type, String address, String uri, String param) {
        this.currentGroup = currentGroup;
        this.group = group;
        this.type = type;
        this.address = address;
        this.uri = uri;
        this.param = param;
    }
}
