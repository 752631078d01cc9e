/*
 * Holds an enable flag and a sensitivity value; both are primitives and so are always present in
 * the XML, false and 0 by default.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetCryingDetectionContent extends Content {
    @Element(name = "enable", required = false)
    private boolean enable;
    @Element(name = "sensitivity", required = false)
    private int sensitivity;

    public SetCryingDetectionContent() {
    }

    public SetCryingDetectionContent(boolean enable, int sensitivity) {
        this.enable = enable;
        this.sensitivity = sensitivity;
    }
}
