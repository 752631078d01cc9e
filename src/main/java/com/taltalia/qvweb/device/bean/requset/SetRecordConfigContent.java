/*
 * Copies the channel, record control mode, pre-record value and stream out of
 * QvDeviceRecordConfigInfo, once, in its constructor.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Record settings of one channel: the record control mode, pre-record and stream.
 */
@Root(name = "content", strict = false)
public class SetRecordConfigContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;
    @Element(name = "recordcontrol", required = false)
    private String recordcontrol;
    /**
     * The recordcontrol and stream strings drop out when null, while channel and prerecord are
     * ints and are always written.
     */
    @Element(name = "prerecord", required = false)
    private int prerecord;
    @Element(name = "stream", required = false)
    private String stream;

    public SetRecordConfigContent() {
    }

    public SetRecordConfigContent(QvDeviceRecordConfigInfo info) {
        this.channel = info.getChannel();
        this.recordcontrol = info.getRecordControl();
        this.prerecord = info.getPreRecord();
        this.stream = info.getStream();
    }
}
