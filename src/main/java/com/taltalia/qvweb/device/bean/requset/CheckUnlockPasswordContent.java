/*
 * XML content carrying one unlock password for the device to check, written as the password
 * element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class CheckUnlockPasswordContent extends Content {
    @Element(name = "password", required = false)
    private String password;

    public CheckUnlockPasswordContent() {
    }

    public CheckUnlockPasswordContent(String password) {
        this.password = password;
    }
}
