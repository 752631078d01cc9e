/*
 * Holds one primitive enable flag under content, always written as true or false.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetHumantraceInfoContent extends Content {
    @Element(name = "enable", required = false)
    private boolean enable;

    public SetHumantraceInfoContent() {
    }

    public SetHumantraceInfoContent(boolean enable) {
        this.enable = enable;
    }
}
