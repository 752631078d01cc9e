/*
 * Maps a get.ptz.preset reply with Simple XML, where content wraps zero or more preset elements,
 * each an id and a name kept as strings. Unlike the set replies it does not extend CommonResp, so
 * strict=false lets any command or error element pass unread.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply to get.ptz.preset: the presets stored on the device, names in Base64.
 */
@Root(name = "envelope", strict = false)
public class GetPTZPresetResp {
    @Element(name = "content", required = false)
    private Content content;

    public GetPTZPresetResp() {
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * With inline=true the preset elements sit directly under content with no wrapping list
         * element; the list may be null when no preset element is present.
         */
        @ElementList(entry = "preset", inline = true, required = false)
        private List<Preset> presetList;

        public Content() {
        }

        public List<Preset> getPresetList() {
            return presetList;
        }
    }

    @Root(name = "preset", strict = false)
    public static class Preset {
        @Element(name = "presetid", required = false)
        private String presetId;
        @Element(name = "name", required = false)
        private String presetName;

        public Preset() {
        }

        public Preset(String presetId, String presetName) {
            this.presetId = presetId;
            this.presetName = presetName;
        }

        public String getPresetId() {
            return presetId;
        }

        public String getPresetName() {
            return presetName;
        }
    }
}
