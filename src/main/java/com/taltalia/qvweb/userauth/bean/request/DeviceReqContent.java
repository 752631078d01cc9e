/*
 * Content naming one device by id and by cloud type. The helper's single-device requests use it.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Names one device, for the requests about a single device.
 */
@Root(name = "content", strict = false)
public class DeviceReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    /**
     * The field is boxed, so the null that the no-login list request passes leaves cloud-type out
     * entirely.
     */
    @Element(name = "cloud-type", required = false)
    private Integer cloudType;

    public DeviceReqContent() {
    }

    public DeviceReqContent(String deviceId, Integer cloudType) {
        this.deviceId = deviceId;
        this.cloudType = cloudType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCloudType() {
        return cloudType;
    }
}
