/*
 * Holds date, channel-number and device-id query filters, turning each "show all" sentinel
 * ("DEFAULT_ALL_DATE", "DEFAULT_DEVICE_ID", "-1") into an empty string.
 */
package app.device.query;

public class DeviceFilter {
    private String date;
    private String channelNum;
    private String deviceId;

    public void setDate(String date) {
        this.date = "DEFAULT_ALL_DATE".equals(date) ? "" : date;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = "DEFAULT_DEVICE_ID".equals(deviceId) ? "" : deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelNum() {
        return channelNum;
    }

    /**
     * Fields are null until set, while clear makes all three empty.
     */
    public void clear() {
        deviceId = "";
        channelNum = "";
        date = "";
    }

    public String getDate() {
        return date;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = "-1".equals(channelNum) ? "" : channelNum;
    }
}
