/*
 * Stand-in for the camera maker's CGI control session (com.taltalia.core.QvDeviceCgiCtrlCore), not
 * the maker's code: a session opened on a stand-in camera (and one channel, -1 = the device) for a
 * few control commands. Results come back on the main thread: 0 done, -10007 the camera cannot be
 * reached, 401 refused credentials, -1 the camera cannot do it.
 */
package com.taltalia.core;

import com.taltalia.core.standin.Deliver;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinError;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;

public class QvDeviceCgiCtrlCore {
    /** Milliseconds a camera is off line while it reboots. */
    public static long REBOOT_MILLIS = 3000;

    private final QvDevice device;
    private final int channel;
    private StandinCamera camera;

    public QvDeviceCgiCtrlCore(QvDevice device, int channel) {
        this.device = device;
        this.channel = channel;
    }

    /** Opens the session: 0, or why it could not be opened. */
    public int createCgiCtrl() {
        try {
            camera = QvDeviceCore.reach(device);
            synchronized (camera) {
                camera.openCgiSessions++;
            }
            return 0;
        } catch (StandinError e) {
            return e.getCode();
        }
    }

    public void deleteDeviceCtrlCore() {
        StandinCamera cam = camera;
        camera = null;
        if (cam != null) {
            synchronized (cam) {
                cam.openCgiSessions = Math.max(0, cam.openCgiSessions - 1);
            }
        }
    }

    private interface Command {
        int run(StandinCamera cam);
    }

    private void send(SimpleLoadListener listener, Command command) {
        StandinCamera cam = camera;
        int code;
        if (cam == null) {
            code = QvDeviceCore.ERR_CONNECT;
        } else if (!cam.isReachable() && !cam.apMode) {
            code = QvDeviceCore.ERR_CONNECT;
        } else {
            synchronized (cam) {
                code = command.run(cam);
            }
        }
        final int result = code;
        Deliver.main(() -> listener.onResult(result));
    }

    public void deviceSetLedState(boolean on, SimpleLoadListener listener) {
        send(listener, cam -> {
            cam.values.put("led", on ? "1" : "0");
            return 0;
        });
    }

    /** Reboots the camera: it goes off line and comes back after REBOOT_MILLIS. */
    public void deviceReboot(SimpleLoadListener listener) {
        send(listener, cam -> {
            final boolean wasOnline = cam.online;
            final boolean wasLan = cam.lanPresent;
            cam.rebootCount++;
            Deliver.main(() -> {
                cam.online = false;
                cam.lanPresent = false;
                cam.changed();
            });
            Deliver.later(REBOOT_MILLIS, () -> {
                cam.lanPresent = wasLan;
                cam.setOnline(wasOnline);
            });
            return 0;
        });
    }

    /** Stores the camera's current position as preset id of the channel. */
    public void addPreset(int channel, int id, SimpleLoadListener listener) {
        send(listener, cam -> {
            String key = String.valueOf(id);
            if (!cam.ptzPresets.containsKey(key)) {
                cam.ptzPresets.put(key, "Preset " + id);
            }
            cam.ptzLog.add("save:" + channel + ":" + id);
            return 0;
        });
    }

    /** Removes preset id of the channel (-1 when there is none). */
    public void deletePreset(int channel, int id, SimpleLoadListener listener) {
        send(listener, cam -> cam.ptzPresets.remove(String.valueOf(id)) != null ? 0 : QvDeviceCore.ERR_FAIL);
    }

    public int getChannel() {
        return channel;
    }
}
