/*
 * Copies the device name, language and video standard out of QvDeviceGeneralSettingInfo in its
 * constructor.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Writes the general settings (device name, language, video standard) back to the device.
 */
@Root(name = "content", strict = false)
public class SetSystemGeneralContent extends Content {
    /**
     * All three fields are strings, so any that the info returns as null are left out of the XML.
     */
    @Element(name = "devicename", required = false)
    private String deviceName;
    @Element(name = "language", required = false)
    private String language;
    @Element(name = "videostandard", required = false)
    private String videoStandard;

    public SetSystemGeneralContent() {
    }

    public SetSystemGeneralContent(QvDeviceGeneralSettingInfo info) {
        this.deviceName = info.getDeviceName();
        this.language = info.getLanguage();
        this.videoStandard = info.getVideoStandard();
    }
}
