/*
 * Reads a set.ptz.preset reply: the inherited CommonResp fields give the command and any error,
 * and the content element gives the new preset's id as a string.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to set.ptz.preset: the id the device gave the new preset.
 */
@Root(name = "envelope", strict = false)
public class SetPTZPresetResp extends CommonResp {
    /**
     * Null when the envelope has no content element, so check it before reading the id.
     */
    @Element(name = "content", required = false)
    private Content content;

    public SetPTZPresetResp() {
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "presetid", required = false)
        private String presetId;

        public Content() {
        }

        public String getPresetId() {
            return presetId;
        }
    }
}
