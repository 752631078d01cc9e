/*
 * Carries a date-time string and a zone string, each omitted when null; the zone field is written
 * under the name timezone.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetDebugSyncTimeContent extends Content {
    @Element(name = "datetime", required = false)
    private String datetime;
    @Element(name = "timezone", required = false)
    private String zone;

    public SetDebugSyncTimeContent() {
    }

    public SetDebugSyncTimeContent(String datetime, String zone) {
        this.datetime = datetime;
        this.zone = zone;
    }
}
