package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Formats the TF card; mode selects the format kind the device offers.
 */
@Root(name = "content", strict = false)
public class SetDeviceFormatContent extends Content {
    /**
     * Always sent. The no-argument constructor sends mode 0.
     */
    @Element(name = "mode", required = false)
    private int mode;

    public SetDeviceFormatContent() {
    }

    public SetDeviceFormatContent(int mode) {
        this.mode = mode;
    }
}
