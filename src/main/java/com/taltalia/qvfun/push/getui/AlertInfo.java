/*
 * Serializable title and body of an alert, held in ApsPayload.alert, with public fields and
 * getters.
 */
package com.taltalia.qvfun.push.getui;

import java.io.Serializable;

public class AlertInfo implements Serializable {

    private static final long serialVersionUID = 338345599901643267L;

    public String title;

    public String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
