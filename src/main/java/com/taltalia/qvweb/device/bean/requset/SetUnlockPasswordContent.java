/*
 * Carries the old and the new unlock password as strings under content; a null one is omitted.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetUnlockPasswordContent extends Content {
    @Element(name = "oldpassword", required = false)
    private String oldPassword;
    @Element(name = "password", required = false)
    private String password;

    public SetUnlockPasswordContent() {
    }

    public SetUnlockPasswordContent(String oldPassword, String password) {
        this.oldPassword = oldPassword;
        this.password = password;
    }
}
