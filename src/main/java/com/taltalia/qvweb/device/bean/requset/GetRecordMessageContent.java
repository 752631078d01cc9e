/*
 * Wraps one package-level Record under content; build the Record with its setters first, and a
 * null record is not written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetRecordMessageContent extends Content {
    @Element(name = "record", required = false)
    private Record record;

    public GetRecordMessageContent() {
    }

    public GetRecordMessageContent(Record record) {
        this.record = record;
    }
}
