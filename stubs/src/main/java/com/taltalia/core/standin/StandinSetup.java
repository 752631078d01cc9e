/*
 * Stand-in (not the maker's code): fills the stand-in cloud and cameras from a short text, so a start
 * or a test can give them as input. One statement a line, '#' starts a comment:
 *
 *   account ann@example.com secret12                 e-mail or phone, plain password
 *   camera UID000123 ABCDEF [online] [lan] [ap] [channels=4] [model=IPC] [type=1] [streams=2]
 *                                                    id, verification code, state
 *   bind ann@example.com UID000123 Door              binds the camera to the account, with a name
 *   wifi UID000123 HomeNet pass123 -45               a network the camera sees (password "-" = open)
 *   recording UID000123 1 2024-05-01T10:00:00 2024-05-01T10:05:00 [alarm] [picture]
 *   alarm UID000123 1 2 2024-05-01T12:00:00          channel, event type, time
 *   lock UID000123 1 2                               channel 1 has 2 door locks
 *   subdevice UID000123 alarm Front door             an elevator, alarm or switch the camera holds, named
 *   set UID000123 videoSwitch 0                      a camera setting (StandinCamera.values)
 *   firmware UID000123 V1.0.0 V1.1.0                 running and available firmware
 *   version 2.0.1 https://example.invalid/app.apk    the app's version record
 *
 * StandinSetup.fromSystemProperty() reads the file named by the system property "standin.setup".
 */
package com.taltalia.core.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class StandinSetup {
    public static final String PROPERTY = "standin.setup";

    private StandinSetup() {
    }

    /** Applies the file named by the system property standin.setup, if it is set. */
    public static void fromSystemProperty() throws IOException {
        String path = System.getProperty(PROPERTY);
        if (path != null && !path.isEmpty()) {
            apply(new File(path));
        }
    }

    public static void apply(File file) throws IOException {
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            apply(r);
        }
    }

    public static void apply(String text) {
        try {
            apply(new BufferedReader(new StringReader(text)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void apply(BufferedReader r) throws IOException {
        String line;
        int n = 0;
        while ((line = r.readLine()) != null) {
            n++;
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                statement(line.split("\\s+"));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("standin setup line " + n + ": " + line + " (" + e.getMessage() + ")", e);
            }
        }
    }

    private static void statement(String[] w) {
        StandinCloud cloud = StandinCloud.getInstance();
        switch (w[0]) {
            case "account":
                cloud.addAccount(w[1], w[2]);
                break;
            case "camera": {
                StandinCamera cam = cloud.addCamera(w[1], w[2]);
                for (int i = 3; i < w.length; i++) {
                    String opt = w[i];
                    if (opt.equals("online")) {
                        cam.online = true;
                        cam.everOnline = true;
                    } else if (opt.equals("lan")) {
                        cam.lanPresent = true;
                    } else if (opt.equals("ap")) {
                        cam.apMode = true;
                    } else if (opt.startsWith("channels=")) {
                        cam.setChannelCount(Integer.parseInt(value(opt)));
                    } else if (opt.startsWith("model=")) {
                        cam.model = value(opt);
                    } else if (opt.startsWith("type=")) {
                        cam.type = Integer.parseInt(value(opt));
                    } else if (opt.startsWith("streams=")) {
                        cam.streamCount = Integer.parseInt(value(opt));
                    } else if (opt.startsWith("ability=")) {
                        cam.ability = value(opt);
                    } else {
                        throw new IllegalArgumentException("unknown camera option " + opt);
                    }
                }
                cam.changed();
                break;
            }
            case "bind":
                cloud.bindCamera(w[1], w[2], w.length > 3 ? join(w, 3) : null);
                break;
            case "wifi":
                camera(w[1]).addWifiNetwork(w[2], "-".equals(w[3]) ? null : w[3], w.length > 4 ? Integer.parseInt(w[4]) : -50);
                break;
            case "recording": {
                boolean alarm = false;
                boolean picture = false;
                for (int i = 5; i < w.length; i++) {
                    alarm |= w[i].equals("alarm");
                    picture |= w[i].equals("picture");
                }
                camera(w[1]).addRecording(Integer.parseInt(w[2]), time(w[3]), time(w[4]), alarm ? 2 : 1, picture ? 2 : 1);
                break;
            }
            case "alarm":
                camera(w[1]);
                cloud.addAlarm(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), time(w[4]));
                break;
            case "lock":
                camera(w[1]).locksPerChannel.put(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                break;
            case "subdevice": {
                StandinCamera cam = camera(w[1]);
                List<String> names = w[2].equals("elevator") ? cam.elevators : w[2].equals("alarm") ? cam.alarms
                        : w[2].equals("switch") ? cam.smartSwitches : null;
                if (names == null) {
                    throw new IllegalArgumentException("unknown sub-device " + w[2]);
                }
                names.add(join(w, 3));
                break;
            }
            case "set":
                camera(w[1]).values.put(w[2], w[3]);
                break;
            case "firmware": {
                StandinCamera cam = camera(w[1]);
                cam.firmwareVersion = w[2];
                cam.newFirmwareVersion = w.length > 3 ? w[3] : null;
                break;
            }
            case "version":
                cloud.version.version = w[1];
                cloud.version.url = w.length > 2 ? w[2] : "";
                break;
            default:
                throw new IllegalArgumentException("unknown statement " + w[0]);
        }
    }

    private static StandinCamera camera(String uid) {
        StandinCamera cam = StandinCloud.getInstance().getCamera(uid);
        if (cam == null) {
            throw new IllegalArgumentException("no camera " + uid);
        }
        return cam;
    }

    private static String value(String opt) {
        return opt.substring(opt.indexOf('=') + 1);
    }

    private static String join(String[] w, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < w.length; i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(w[i]);
        }
        return sb.toString();
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + text);
        }
    }
}
