/*
 * Built from QvAlarmVideoLostVInfo: the constructor copies channel, enable and the alarm-out and
 * push flags once, so the object is a snapshot of the info at that moment.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetAlarmVideoLostVContent extends Content {
    @Element(name = "channel", required = false)
    private int channel;
    @Element(name = "enable", required = false)
    private boolean enable;
    /**
     * Written under alarmout; like every field here it is primitive and is sent even when false.
     */
    @Element(name = "alarmout", required = false)
    private boolean alarmOut;
    @Element(name = "pushmessage", required = false)
    private boolean pushMessage;

    public SetAlarmVideoLostVContent() {
    }

    public SetAlarmVideoLostVContent(QvAlarmVideoLostVInfo info) {
        this.channel = info.getChannel();
        this.enable = info.isEnable();
        this.alarmOut = info.isAlarmOut();
        this.pushMessage = info.isPushMessage();
    }
}
