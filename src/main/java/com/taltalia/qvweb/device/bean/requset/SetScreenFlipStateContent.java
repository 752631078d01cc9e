/*
 * Carries a mirror setting, a rotate setting or both, each attached through its setter before
 * sending; an unset one is left out of the XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetScreenFlipStateContent extends Content {
    @Element(name = "mirror", required = false)
    private Mirror mirror;
    @Element(name = "rotate", required = false)
    private Rotate rotate;

    public SetScreenFlipStateContent() {
    }

    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public void setRotate(Rotate rotate) {
        this.rotate = rotate;
    }

    /**
     * Mirror takes its value in the constructor while Rotate uses a setter; both serialize as an
     * element with one value child.
     */
    @Root(name = "mirror", strict = false)
    public static class Mirror {
        @Element(name = "value", required = false)
        private String value;

        public Mirror() {
        }

        public Mirror(String value) {
            this.value = value;
        }
    }

    /**
     * An unset value is left out, so the device keeps its rotation.
     */
    @Root(name = "rotate", strict = false)
    public static class Rotate {
        @Element(name = "value", required = false)
        private String value;

        public Rotate() {
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
