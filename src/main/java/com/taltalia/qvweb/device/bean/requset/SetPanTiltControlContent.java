/*
 * Sends one position value as a string inside a position element under content; a null value is
 * omitted.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetPanTiltControlContent extends Content {
    @Element(name = "position", required = false)
    private Position position;

    public SetPanTiltControlContent() {
    }

    public SetPanTiltControlContent(Position position) {
        this.position = position;
    }

    /**
     * Wraps the value so that the XML nests it as position with a value child.
     */
    @Root(name = "position", strict = false)
    public static class Position {
        @Element(name = "value", required = false)
        private String value;

        public Position() {
        }

        public Position(String value) {
            this.value = value;
        }
    }
}
