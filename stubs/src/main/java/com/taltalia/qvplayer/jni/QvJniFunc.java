/*
 * Stand-in for the camera maker's native helpers (com.taltalia.qvplayer.jni.QvJniFunc), not the
 * maker's code.
 * - getEncryptPassword: the password proof sent with a nonce ("usernametoken" CGI security); here
 *   Base64(SHA-256(nc + ":" + user + ":" + password)), which a stand-in CGI server checks the same way.
 * - fileDownload*: fetches a recording or picture from a stand-in camera into the file named by the
 *   url's "pathname=" part (pictures as JPEG, recordings as MP4). Each progress query moves the
 *   download on by a part of the file; 100 = written. -1 = no camera / file gone / cannot write.
 */
package com.taltalia.qvplayer.jni;

import android.graphics.Bitmap;
import android.util.Base64;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinMedia;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QvJniFunc {
    private static final Map<Long, Download> downloads = new HashMap<>();
    private static long nextHandle = 1;

    private QvJniFunc() {
    }

    public static String getEncryptPassword(String user, String password, String nc) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((nc + ":" + user + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prepares a download; returns its handle, or -1 when the url or the files are not usable. */
    public static long fileDownloadCreate(String encodeKey, String url, QvSearchMedia searchMedia) {
        String path = param(url, "pathname");
        if (path == null || path.isEmpty() || searchMedia == null || searchMedia.getFileList() == null
                || searchMedia.getFileList().isEmpty()) {
            return -1;
        }
        QvMediaFile first = searchMedia.getFileList().get(0);
        String uid = first.getDeviceId();
        if (uid == null) {
            uid = QvJniApi.uidOfPort(first.getPort());
        }
        if (uid == null) {
            uid = searchMedia.getCid();
        }
        StandinCamera cam = StandinCloud.getInstance().getCamera(uid);
        if (cam == null) {
            return -1;
        }
        if (encodeKey != null && !encodeKey.isEmpty() && !cam.dataEncodeKey.isEmpty() && !encodeKey.equals(cam.dataEncodeKey)) {
            return -1;
        }
        File target = new File(path);
        // a folder as pathname: the file goes in it under the name the app set on the first file
        if ((path.endsWith(File.separator) || target.isDirectory()) && first.getSaveFileName() != null) {
            target = new File(target, first.getSaveFileName());
        }
        Download d = new Download(cam, target, "pic".equals(param(url, "type")),
                new ArrayList<>(searchMedia.getFileList()), "true".equals(param(url, "merge")));
        synchronized (downloads) {
            long handle = nextHandle++;
            downloads.put(handle, d);
            return handle;
        }
    }

    /** Reads the files from the camera; 0 when they are there and the camera can be reached. */
    public static int fileDownloadStart(long handle) {
        Download d = get(handle);
        if (d == null) {
            return -1;
        }
        return d.start();
    }

    public static int fileDownloadGetProgress(long handle) {
        Download d = get(handle);
        return d == null ? -1 : d.step();
    }

    public static void fileDownloadStop(long handle) {
        Download d;
        synchronized (downloads) {
            d = downloads.remove(handle);
        }
        if (d != null) {
            d.close();
        }
    }

    private static Download get(long handle) {
        synchronized (downloads) {
            return downloads.get(handle);
        }
    }

    static String param(String url, String name) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf("://");
        String rest = q >= 0 ? url.substring(q + 3) : url;
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(slash + 1);
        }
        // pathname is the last parameter and may itself hold '&' or '='
        int p = rest.indexOf("pathname=");
        if ("pathname".equals(name)) {
            return p >= 0 ? rest.substring(p + "pathname=".length()) : null;
        }
        String head = p >= 0 ? rest.substring(0, p) : rest;
        for (String kv : head.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) {
                return kv.substring(eq + 1);
            }
        }
        return null;
    }

    private static class Download {
        static final int PARTS = 4;
        final StandinCamera cam;
        final File target;
        final boolean picture;
        final List<QvMediaFile> files;
        final boolean merge;
        byte[] data;
        int written;
        FileOutputStream out;
        boolean failed;

        Download(StandinCamera cam, File target, boolean picture, List<QvMediaFile> files, boolean merge) {
            this.cam = cam;
            this.target = target;
            this.picture = picture;
            this.files = files;
            this.merge = merge;
        }

        synchronized int start() {
            if (!(cam.online || cam.lanPresent)) {
                return -1;
            }
            List<StandinCamera.Recording> recs = new ArrayList<>();
            for (QvMediaFile f : merge ? files : files.subList(0, 1)) {
                StandinCamera.Recording r = find(f);
                if (r == null) {
                    return -1;
                }
                recs.add(r);
            }
            if (picture) {
                StandinCamera.Recording r = recs.get(0);
                data = StandinMedia.jpeg(StandinMedia.frame(cam, r.channel, r.start, null));
            } else {
                List<byte[]> frames = new ArrayList<>();
                int width = StandinMedia.FRAME_WIDTH;
                int height = StandinMedia.FRAME_HEIGHT;
                long total = 0;
                for (StandinCamera.Recording r : recs) {
                    total += Math.max(1000, r.end - r.start);
                }
                // at most 60 frames, one per second for short recordings
                long stepMs = Math.max(1000, total / 60);
                for (StandinCamera.Recording r : recs) {
                    for (long t = r.start; t < Math.max(r.end, r.start + 1); t += stepMs) {
                        Bitmap b = StandinMedia.frame(cam, r.channel, t, null);
                        width = b.getWidth();
                        height = b.getHeight();
                        frames.add(StandinMedia.jpeg(b));
                    }
                }
                File tmp = new File(target.getPath() + ".part");
                if (!StandinMedia.writeMp4(tmp, frames, width, height, (int) stepMs)) {
                    return -1;
                }
                data = readAll(tmp);
                tmp.delete();
                if (data == null) {
                    return -1;
                }
            }
            try {
                File dir = target.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(target);
            } catch (IOException e) {
                return -1;
            }
            return 0;
        }

        StandinCamera.Recording find(QvMediaFile f) {
            long start = f.getStartTime() != null ? f.getStartTime().parseTime() : -1;
            for (StandinCamera.Recording r : cam.recordings) {
                if (r.fileName.equals(f.getFileName()) || (start >= 0 && r.start / 1000 == start / 1000 && r.channel == f.getChNo())) {
                    return r;
                }
            }
            return null;
        }

        synchronized int step() {
            if (!failed && data != null && written >= data.length) {
                return 100;
            }
            if (failed || data == null || out == null) {
                return failed ? -1 : 0;
            }
            if (!(cam.online || cam.lanPresent)) {
                failed = true;
                close();
                return -1;
            }
            int part = Math.max(1, (data.length + PARTS - 1) / PARTS);
            int n = Math.min(part, data.length - written);
            try {
                out.write(data, written, n);
                written += n;
                if (written >= data.length) {
                    out.close();
                    out = null;
                    return 100;
                }
            } catch (IOException e) {
                failed = true;
                close();
                return -1;
            }
            return written * 100 / data.length;
        }

        synchronized void close() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                out = null;
            }
        }

        static byte[] readAll(File f) {
            try {
                return java.nio.file.Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
