package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to a registration through a third-party account; the header is all it carries.
 */
@Root(name = "envelope", strict = false)
public class ThirdJoinRegisterResp extends UserAuthComResp {

    public ThirdJoinRegisterResp() {
    }

    /**
     * Sets only the inherited header, since this reply has no content of its own.
     */
    public ThirdJoinRegisterResp(RespHeader header) {
        this.header = header;
    }
}
