/*
 * Holds an action string plus delay timer, id and level numbers, all directly under content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetSmartLightInfoContent extends Content {
    @Element(name = "action", required = false)
    private String action;
    @Element(name = "delaytimer", required = false)
    private int delaytimer;
    @Element(name = "id", required = false)
    private int id;
    /**
     * Unlike the int fields, level is a long. All three numbers are always written, and only
     * action can be omitted, when it is null.
     */
    @Element(name = "level", required = false)
    private long level;

    public SetSmartLightInfoContent() {
    }

    public SetSmartLightInfoContent(String action, int delaytimer, int id, long level) {
        this.action = action;
        this.delaytimer = delaytimer;
        this.id = id;
        this.level = level;
    }
}
