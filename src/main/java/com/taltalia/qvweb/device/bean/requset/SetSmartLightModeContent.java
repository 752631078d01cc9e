/*
 * Carries three int values, type, home and leave, under content; as primitives they are always
 * sent, as 0 when the object is constructed empty.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetSmartLightModeContent extends Content {
    @Element(name = "type", required = false)
    private int type;
    @Element(name = "home", required = false)
    private int home;
    @Element(name = "leave", required = false)
    private int leave;

    public SetSmartLightModeContent() {
    }

    public SetSmartLightModeContent(int type, int home, int leave) {
        this.type = type;
        this.home = home;
        this.leave = leave;
    }
}
