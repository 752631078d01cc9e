/*
 * Carries the content element of a video on/off request: Simple XML writes it as content holding
 * vionoff holding one value string, reads it back with either element absent, and skips unknown
 * child elements because strict is false.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class VideoSwitchContent extends Content {
    @Element(name = "vionoff", required = false)
    private Vionoff vionoff;

    public VideoSwitchContent() {
    }

    public VideoSwitchContent(Vionoff vionoff) {
        this.vionoff = vionoff;
    }

    @Root(name = "vionoff", strict = false)
    public static class Vionoff {
        @Element(name = "value", required = false)
        private String value;

        public Vionoff() {
        }

        public Vionoff(String value) {
            this.value = value;
        }
    }
}
