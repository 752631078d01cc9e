package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One device CGI request: the header carries the credentials, the body the command and its
 * content.
 */
@Root(name = "envelope", strict = false)
public class Envelope {
    /**
     * Both parts are optional when reading. A reply without a header or body still parses, with
     * that field left null.
     */
    @Element(name = "header", required = false)
    private Header header;
    @Element(name = "body", required = false)
    private Body body;

    public Envelope() {
    }

    public Envelope(Header header, Body body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }
}
