/*
 * Holds one summertime element with a status string inside content; a null status, or a null
 * SummerTime, is left out.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SummerTimeContent extends Content {
    @Element(name = "summertime", required = false)
    private SummerTime summerTime;

    public SummerTimeContent() {
    }

    public SummerTimeContent(SummerTime summerTime) {
        this.summerTime = summerTime;
    }

    @Root(name = "summertime", strict = false)
    public static class SummerTime {
        @Element(name = "status", required = false)
        private String status;

        public SummerTime() {
        }

        public SummerTime(String status) {
            this.status = status;
        }
    }
}
