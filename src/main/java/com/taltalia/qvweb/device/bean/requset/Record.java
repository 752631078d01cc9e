/*
 * Shared query element that both GetRecordMessageContent and GetRecordSessionContent embed;
 * callers set only the fields they need, and every string left null is omitted from the XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One record-file query: file type, occur type, one-based channels and the time span; or one record by id.
 */
@Root(name = "record", strict = false)
public class Record {
    @Element(name = "filetype", required = false)
    private String fileType;
    @Element(name = "occurtype", required = false)
    private String occurType;
    /**
     * A single string, so several channels must already be joined into one value by the caller; it
     * is named channels, unlike the int channel of the alarm query.
     */
    @Element(name = "channels", required = false)
    private String channels;
    @Element(name = "starttime", required = false)
    private String startTime;
    @Element(name = "endtime", required = false)
    private String endTime;
    @Element(name = "id", required = false)
    private String id;

    public Record() {
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setOccurType(String occurType) {
        this.occurType = occurType;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
