/*
 * Sets frame rates for one stream across several channels: a stream number plus a list of id and
 * fps pairs.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

@Root(name = "content", strict = false)
public class SetFpsContent extends Content {
    @Element(name = "stream", required = false)
    private int stream;
    /**
     * An inline list writes each Channel as its own channel element directly under content, with
     * no wrapper. For example, stream 0 with (1,25) and (2,15) yields stream 0 followed by two
     * channel elements. A null list adds none.
     */
    @ElementList(entry = "channel", inline = true, required = false)
    private ArrayList<Channel> channels;

    public SetFpsContent() {
    }

    public SetFpsContent(ArrayList<Channel> channels, int stream) {
        this.channels = channels;
        this.stream = stream;
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "fps", required = false)
        private int fps;

        public Channel() {
        }

        public Channel(int id, int fps) {
            this.id = id;
            this.fps = fps;
        }
    }
}
