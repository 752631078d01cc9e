/*
 * XML content for this alarm-event query: just the channel number, written as the channel element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetAlarmEventCommonVContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;

    public GetAlarmEventCommonVContent() {
    }

    public GetAlarmEventCommonVContent(int channel) {
        this.channel = channel;
    }
}
