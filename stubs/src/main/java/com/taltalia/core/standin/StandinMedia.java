/*
 * Stand-in (not the camera maker's code): the pictures and files of the stand-in cameras and player.
 * A camera's frame is its still frame (StandinCamera.stillFrame) or, when none is set, a plain frame
 * drawn from its id, channel and the time. Snapshots are written as JPEG; recordings as MP4 files
 * (ISO base media, one Motion-JPEG video track, one frame per second), which the stand-in player can
 * read back (length and first frame) for the local video player.
 */
package com.taltalia.core.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StandinMedia {
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 360;

    private StandinMedia() {
    }

    // ================================================================== frames

    /**
     * The picture a camera sends for a channel at a time (epoch ms). fishEyeNote is drawn under the
     * id when not null (e.g. the display mode of a fish-eye camera).
     */
    public static Bitmap frame(StandinCamera cam, int channel, long time, String note) {
        Bitmap still = cam != null ? cam.stillFrame : null;
        Bitmap b;
        if (still != null) {
            b = still.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            b = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(cam != null ? cam.frameColor : Color.DKGRAY);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(36);
            c.drawText(cam != null ? cam.uid : "?", 24, 60, p);
            p.setTextSize(28);
            c.drawText("CH" + channel, 24, 104, p);
            if (note != null) {
                c.drawText(note, 24, 148, p);
            }
        }
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(Math.max(14, b.getHeight() / 16f));
        p.setShadowLayer(2, 1, 1, Color.BLACK);
        String osd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(time));
        c.drawText(osd, b.getWidth() - p.measureText(osd) - 16, b.getHeight() - 16, p);
        return b;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** Writes bytes to a file, making its folder; false when it cannot be written. */
    public static boolean write(File file, byte[] data) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ================================================================== MP4 (Motion-JPEG track)

    /**
     * Writes the JPEG frames as an MP4 file, frameMillis apart. False when there is nothing to write
     * or the file cannot be written.
     */
    public static boolean writeMp4(File file, List<byte[]> frames, int width, int height, int frameMillis) {
        if (frames == null || frames.isEmpty()) {
            return false;
        }
        try {
            int n = frames.size();
            long duration = (long) n * frameMillis;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] ftyp = box("ftyp", concat(fourcc("isom"), u32(0x200), fourcc("isom"), fourcc("iso2"), fourcc("mp41")));
            out.write(ftyp);
            int mdatSize = 8;
            for (byte[] f : frames) {
                mdatSize += f.length;
            }
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(mdatSize);
            d.write(fourcc("mdat"));
            for (byte[] f : frames) {
                d.write(f);
            }
            long chunkOffset = ftyp.length + 8;

            byte[] matrix = concat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0), u32(0x40000000));
            byte[] mvhd = fullBox("mvhd", 0, 0, concat(u32(0), u32(0), u32(1000), u32((int) duration),
                    u32(0x00010000), u16(0x0100), new byte[10], matrix, new byte[24], u32(2)));
            byte[] tkhd = fullBox("tkhd", 0, 3, concat(u32(0), u32(0), u32(1), u32(0), u32((int) duration),
                    new byte[8], u16(0), u16(0), u16(0), u16(0), matrix, u32(width << 16), u32(height << 16)));
            byte[] mdhd = fullBox("mdhd", 0, 0, concat(u32(0), u32(0), u32(1000), u32((int) duration), u16(0x55C4), u16(0)));
            byte[] hdlr = fullBox("hdlr", 0, 0, concat(u32(0), fourcc("vide"), new byte[12],
                    "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)));
            byte[] vmhd = fullBox("vmhd", 0, 1, new byte[8]);
            byte[] dinf = box("dinf", fullBox("dref", 0, 0, concat(u32(1), fullBox("url ", 0, 1, new byte[0]))));
            byte[] compressor = new byte[32];
            byte[] sampleEntry = box("jpeg", concat(new byte[6], u16(1), u16(0), u16(0), new byte[12],
                    u16(width), u16(height), u32(0x00480000), u32(0x00480000), u32(0), u16(1), compressor,
                    u16(0x18), u16(0xFFFF)));
            byte[] stsd = fullBox("stsd", 0, 0, concat(u32(1), sampleEntry));
            byte[] stts = fullBox("stts", 0, 0, concat(u32(1), u32(n), u32(frameMillis)));
            byte[] stsc = fullBox("stsc", 0, 0, concat(u32(1), u32(1), u32(n), u32(1)));
            ByteArrayOutputStream sizes = new ByteArrayOutputStream();
            sizes.write(u32(0));
            sizes.write(u32(n));
            for (byte[] f : frames) {
                sizes.write(u32(f.length));
            }
            byte[] stsz = fullBox("stsz", 0, 0, sizes.toByteArray());
            byte[] stco = fullBox("stco", 0, 0, concat(u32(1), u32((int) chunkOffset)));
            byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
            byte[] minf = box("minf", concat(vmhd, dinf, stbl));
            byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
            byte[] trak = box("trak", concat(tkhd, mdia));
            out.write(box("moov", concat(mvhd, trak)));
            return write(file, out.toByteArray());
        } catch (IOException e) {
            return false;
        }
    }

    /** Length of an MP4 file in milliseconds (from its movie header), or -1. */
    public static long mp4DurationMillis(File file) {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long[] moov = findBox(f, 0, f.length(), "moov");
            if (moov == null) {
                return -1;
            }
            long[] mvhd = findBox(f, moov[0], moov[1], "mvhd");
            if (mvhd == null) {
                return -1;
            }
            f.seek(mvhd[0]);
            int version = f.readUnsignedByte();
            f.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                f.skipBytes(16);
                timescale = f.readInt() & 0xFFFFFFFFL;
                duration = f.readLong();
            } else {
                f.skipBytes(8);
                timescale = f.readInt() & 0xFFFFFFFFL;
                duration = f.readInt() & 0xFFFFFFFFL;
            }
            return timescale == 0 ? -1 : duration * 1000 / timescale;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The first video frame of an MP4 file written by writeMp4, or null. */
    public static Bitmap mp4FirstFrame(File file) {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long[] box = findBox(f, 0, f.length(), "moov");
            String[] path = {"trak", "mdia", "minf", "stbl"};
            for (String name : path) {
                if (box == null) {
                    return null;
                }
                box = findBox(f, box[0], box[1], name);
            }
            if (box == null) {
                return null;
            }
            long[] stsz = findBox(f, box[0], box[1], "stsz");
            long[] stco = findBox(f, box[0], box[1], "stco");
            if (stsz == null || stco == null) {
                return null;
            }
            f.seek(stsz[0] + 4);
            int sampleSize = f.readInt();
            int count = f.readInt();
            if (count < 1) {
                return null;
            }
            int size = sampleSize != 0 ? sampleSize : f.readInt();
            f.seek(stco[0] + 4);
            if (f.readInt() < 1) {
                return null;
            }
            long offset = f.readInt() & 0xFFFFFFFFL;
            byte[] data = new byte[size];
            f.seek(offset);
            f.readFully(data);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Finds a child box in [start, end); returns {content start, content end} or null. */
    private static long[] findBox(RandomAccessFile f, long start, long end, String type) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xFFFFFFFFL;
            byte[] t = new byte[4];
            f.readFully(t);
            long header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return null;
            }
            if (type.equals(new String(t, StandardCharsets.US_ASCII))) {
                return new long[]{pos + header, pos + size};
            }
            pos += size;
        }
        return null;
    }

    private static byte[] box(String type, byte[] content) {
        return concat(u32(8 + content.length), fourcc(type), content);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[] content) {
        return box(type, concat(u32((version << 24) | (flags & 0xFFFFFF)), content));
    }

    private static byte[] fourcc(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] all = new byte[n];
        int i = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, i, p.length);
            i += p.length;
        }
        return all;
    }
}
