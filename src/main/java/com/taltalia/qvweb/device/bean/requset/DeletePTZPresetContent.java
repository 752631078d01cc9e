/*
 * XML content naming the PTZ presets to delete, nested as content, then presetlist, then one
 * preset element per id.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "content", strict = false)
public class DeletePTZPresetContent extends Content {
    @Element(name = "presetlist", required = false)
    private Presetlist presetlist;

    public DeletePTZPresetContent() {
    }

    public DeletePTZPresetContent(Presetlist presetlist) {
        this.presetlist = presetlist;
    }

    /**
     * Wraps the list so the preset entries sit inside a presetlist element rather than straight
     * under content.
     */
    @Root(name = "presetlist", strict = false)
    public static class Presetlist {
        @ElementList(entry = "preset", inline = true, required = false)
        private List<Preset> list;

        public Presetlist() {
        }

        public Presetlist(List<Preset> list) {
            this.list = list;
        }
    }

    @Root(name = "preset", strict = false)
    public static class Preset {
        @Element(name = "presetid", required = false)
        private String presetId;

        public Preset() {
        }

        /**
         * The id as the device reports it, such as the one setPTZPresetEx emits when a preset is
         * stored.
         */
        public Preset(String presetId) {
            this.presetId = presetId;
        }
    }
}
