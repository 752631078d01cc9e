/*
 * Names one channel under content; the int is always sent, as 0 when the no-argument constructor
 * is used.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetRecordConfigContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;

    public GetRecordConfigContent() {
    }

    public GetRecordConfigContent(int channel) {
        this.channel = channel;
    }
}
