/*
 * Writes a motion-detection setting for one channel. The content element holds a channel element
 * whose id is an XML attribute and whose motiondetection child carries the settings. Build a
 * MotionDetection with its setters, wrap it with the channel id in Channel, then pass that Channel
 * to the constructor.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetMotionDetectionContent extends Content {
    @Element(name = "channel", required = false)
    private Channel channel;

    public SetMotionDetectionContent() {
    }

    public SetMotionDetectionContent(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * This is an attribute, not a child element, so it appears as id="1" on the channel tag.
         * As an int it is always written, as 0 if not set.
         */
        @Attribute(name = "id", required = false)
        private int id;
        @Element(name = "motiondetection", required = false)
        private MotionDetection motionDetection;

        public Channel() {
        }

        public Channel(int id, MotionDetection motionDetection) {
            this.id = id;
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Fields left null are not sent, so the device keeps their values.
     */
    @Root(name = "motiondetection", strict = false)
    public static class MotionDetection {
        /**
         * The enabled, sensitivity and supported fields are strings, so the caller supplies their
         * text form directly. The whistle and alarm-light switches are boxed Booleans, written as
         * true or false only when not null.
         */
        @Element(name = "enabled", required = false)
        private String enabled;
        @Element(name = "sensitivity", required = false)
        private String sensitivity;
        @Element(name = "supported", required = false)
        private String supported;
        @Element(name = "whistleenable", required = false)
        private Boolean whistleEnable;
        @Element(name = "alarmlightenable", required = false)
        private Boolean alarmLightEnable;

        public MotionDetection() {
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }

        public void setWhistleEnable(Boolean whistleEnable) {
            this.whistleEnable = whistleEnable;
        }

        public void setAlarmLightEnable(Boolean alarmLightEnable) {
            this.alarmLightEnable = alarmLightEnable;
        }
    }
}
