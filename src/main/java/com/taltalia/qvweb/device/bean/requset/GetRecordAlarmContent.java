/*
 * Carries one alarm-record query to the device as a content element holding a single record
 * element. Callers fill the nested Record through its setters and then pass it to the constructor.
 * A null record is left out of the XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetRecordAlarmContent extends Content {
    /**
     * Inside this class, Record means the nested class below, not the package-level Record, and
     * the two have different fields.
     */
    @Element(name = "record", required = false)
    private Record record;

    public GetRecordAlarmContent() {
    }

    public GetRecordAlarmContent(Record record) {
        this.record = record;
    }

    /**
     * One alarm-record query: file type, stream, occur type, one-based channel and the time.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "filetype", required = false)
        private String filetype;
        @Element(name = "stream", required = false)
        private String stream;
        @Element(name = "occurtype", required = false)
        private String occurType;
        /**
         * The only primitive field in the query, so it is always written, as 0 when never set.
         * Each string field is omitted while it is null.
         */
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "timestamp", required = false)
        private String timestamp;

        public Record() {
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public void setOccurType(String occurType) {
            this.occurType = occurType;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
