/*
 * XML content for reading a frame rate: a nested channel element holds the channel id and the
 * stream.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetFpsContent extends Content {
    @Element(name = "channel", required = false)
    private Channel channel;

    public GetFpsContent() {
    }

    public GetFpsContent(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "stream", required = false)
        private int stream;

        public Channel() {
        }

        /**
         * For example, new Channel(1, 2) writes <channel><id>1</id><stream>2</stream></channel>
         * inside content.
         */
        public Channel(int id, int stream) {
            this.id = id;
            this.stream = stream;
        }
    }
}
