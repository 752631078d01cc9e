/*
 * Holds a single primitive enable flag under content, sent as true or false every time.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetMoveDetectionContent extends Content {
    @Element(name = "enable", required = false)
    private boolean enable;

    public SetMoveDetectionContent() {
    }

    public SetMoveDetectionContent(boolean enable) {
        this.enable = enable;
    }
}
