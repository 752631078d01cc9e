/*
 * Has the same shape as the message query: a content element around one package-level Record,
 * stored as given and omitted when null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetRecordSessionContent extends Content {
    @Element(name = "record", required = false)
    private Record record;

    public GetRecordSessionContent() {
    }

    public GetRecordSessionContent(Record record) {
        this.record = record;
    }
}
