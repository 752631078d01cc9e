package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

/**
 * The parameters of a command. A command without parameters sends this empty content; the other
 * commands send one of its subclasses.
 */
@Root(name = "content", strict = false)
public class Content {

    /**
     * Needed by the XML serializer, and by commands with no parameters, which send this class as
     * is.
     */
    public Content() {
    }
}
