/*
 * Names a preset by channel and preset id inside a ptz element under content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetPTZPresetPositionContent extends Content {
    @Element(name = "ptz", required = false)
    private Ptz ptz;

    public SetPTZPresetPositionContent() {
    }

    public SetPTZPresetPositionContent(Ptz ptz) {
        this.ptz = ptz;
    }

    @Root(name = "ptz", strict = false)
    public static class Ptz {
        @Element(name = "channel", required = false)
        private int channel;
        /**
         * The preset id is a string while the channel is an int, so the channel is always written
         * and presetid only when it is not null.
         */
        @Element(name = "presetid", required = false)
        private String presetId;

        public Ptz() {
        }

        public Ptz(int channel, String presetId) {
            this.channel = channel;
            this.presetId = presetId;
        }
    }
}
