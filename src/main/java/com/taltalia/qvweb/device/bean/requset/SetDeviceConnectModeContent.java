/*
 * Holds a single mode number, written as workmode rather than under the field name, and always
 * present because it is an int.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetDeviceConnectModeContent extends Content {
    @Element(name = "workmode", required = false)
    private int mode;

    public SetDeviceConnectModeContent() {
    }

    public SetDeviceConnectModeContent(int mode) {
        this.mode = mode;
    }
}
