/*
 * Stand-in for the camera maker's device login session (com.taltalia.core.QvDeviceCtrlCore), not the
 * maker's code: logs in to a stand-in camera (by id or address, with the device's credentials) and
 * asks whether its CGI runs over HTTPS. Blocking calls; 0 = done, -10007 cannot reach, 401 refused.
 */
package com.taltalia.core;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinError;
import com.taltalia.publico.entity.QvDevice;

public class QvDeviceCtrlCore {
    private final QvDevice device;
    private StandinCamera camera;
    private boolean loggedIn;

    public QvDeviceCtrlCore(QvDevice device) {
        this.device = device;
    }

    public int openDevice() {
        try {
            camera = QvDeviceCore.reach(device);
            loggedIn = true;
            return 0;
        } catch (StandinError e) {
            return e.getCode();
        }
    }

    public boolean isLoginDevice() {
        return loggedIn;
    }

    /** 1 when the device's CGI answers over HTTPS, 0 over HTTP; -10007 when it cannot be reached. */
    public int queryIsUseHttps(boolean localMode) {
        StandinCamera cam = camera;
        if (!loggedIn || cam == null || !(cam.isReachable() || cam.apMode)) {
            return QvDeviceCore.ERR_CONNECT;
        }
        return cam.useHttps ? 1 : 0;
    }

    public void closeDevice() {
        loggedIn = false;
        camera = null;
    }
}
