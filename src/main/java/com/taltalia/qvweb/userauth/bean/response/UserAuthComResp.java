package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A cloud reply with only a header; the replies with content extend it. header is protected so the
 * subclasses can set it directly.
 */
@Root(name = "envelope", strict = false)
public class UserAuthComResp {
    /**
     * Null when the envelope has no header element, so getHeader().getResult() throws then. strict
     * = false skips elements not mapped here.
     */
    @Element(name = "header", required = false)
    protected RespHeader header;

    public UserAuthComResp() {
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }
}
