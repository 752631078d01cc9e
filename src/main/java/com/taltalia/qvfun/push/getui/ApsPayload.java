/*
 * Serializable alert, badge count and sound, held in PushPayload.aps; only the alert has a getter.
 */
package com.taltalia.qvfun.push.getui;

import java.io.Serializable;

public class ApsPayload implements Serializable {

    private static final long serialVersionUID = 7911065643097681072L;

    public AlertInfo alert;

    public int badge;

    public String sound;

    public AlertInfo getAlert() {
        return alert;
    }
}
