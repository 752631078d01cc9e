/*
 * Copies a motion-detection alarm setting out of QvAlarmMotionDetectionVInfo into flat channel,
 * enable, sensitivity and action fields. The info is read once in the constructor, so later
 * changes to it do not reach this object.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetAlarmMotionDetectionVContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;
    /**
     * Every field is a primitive, so every element is always written, and booleans go out as true
     * or false.
     */
    @Element(name = "enable", required = false)
    private boolean enable;
    @Element(name = "sensitivity", required = false)
    private int sensitivity;
    @Element(name = "alarmout", required = false)
    private boolean alarmOut;
    @Element(name = "record", required = false)
    private boolean record;
    @Element(name = "pushmessage", required = false)
    private boolean pushMessage;

    public SetAlarmMotionDetectionVContent() {
    }

    public SetAlarmMotionDetectionVContent(QvAlarmMotionDetectionVInfo info) {
        this.channel = info.getChannel();
        this.enable = info.isEnable();
        this.sensitivity = info.getSensitivity();
        this.alarmOut = info.isAlarmOut();
        this.record = info.isRecord();
        this.pushMessage = info.isPushMessage();
    }
}
