/*
 * Nests one humandetection element under content, holding three optional switches for detection,
 * siren and alarm light.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetHumanDetectionContent extends Content {
    /**
     * A null humandetection leaves the content element without children.
     */
    @Element(name = "humandetection", required = false)
    private Humandetection humandetection;

    public SetHumanDetectionContent() {
    }

    public SetHumanDetectionContent(Humandetection humandetection) {
        this.humandetection = humandetection;
    }

    /**
     * A null field is left out of the request, so the device keeps that setting.
     */
    @Root(name = "humandetection", strict = false)
    public static class Humandetection {
        /**
         * These are boxed Booleans rather than boolean, so null can mean unset. For example, new
         * Humandetection(true, null, null) sends only enable as true.
         */
        @Element(name = "enable", required = false)
        private Boolean enable;
        @Element(name = "siren", required = false)
        private Boolean siren;
        @Element(name = "alarmlight", required = false)
        private Boolean alarmLight;

        public Humandetection() {
        }

        public Humandetection(Boolean enable, Boolean siren, Boolean alarmLight) {
            this.enable = enable;
            this.siren = siren;
            this.alarmLight = alarmLight;
        }
    }
}
