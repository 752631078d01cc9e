/*
 * XML content for the alarm program query, holding one channel element under content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetAlarmProgramContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;

    public GetAlarmProgramContent() {
    }
}
