package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Stores the current position as a preset; the name is Base64.
 */
@Root(name = "content", strict = false)
public class SetPTZPresetContent extends Content {
    @Element(name = "name", required = false)
    private String name;

    public SetPTZPresetContent() {
    }

    /**
     * The caller encodes the name. It is written exactly as given.
     */
    public SetPTZPresetContent(String name) {
        this.name = name;
    }
}
