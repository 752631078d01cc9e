package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import app.gallery.model.GalleryItem;
import app.util.KeyguardUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Image helpers shared by the screens.
 */
public class ImageUtil {

    /**
     * Loads a cover file into the view; an offline device's cover is shown in grey.
     * The cover file is overwritten by each new snapshot, so it is not taken from Glide's caches.
     */
    public static void loadImage(Context context, ImageView view, String url, boolean offline) {
        // The filter is set or cleared on every call, so a view that showed an offline cover does
        // not stay grey for an online one.
        if (offline) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            view.clearColorFilter();
        }
        File file = new File(url);
        if (!file.exists()) {
            // No snapshot of it yet: the cover stays empty.
            Glide.with(context).clear(view);
            return;
        }
        Glide.with(context)
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * Adds an album entry for every picture and video in a folder. Names made by the app read
     * "<millis>_cid<md5 of the device id>[_OSD...].ext": the entry is grouped by the day of that
     * time (yyyy-MM-dd) and its subtitle is the device's md5; other names use the file's date.
     */
    public static void collectMediaFiles(String dir, List<GalleryItem> items) {
        // A null dir, a missing folder or a path that is not a folder adds nothing.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        // Made per call because SimpleDateFormat is not thread-safe. The day follows the default
        // time zone.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (File file : files) {
            String name = file.getName();
            boolean video = KeyguardUtil.isVideo(name);
            if (!file.isFile() || (!video && !KeyguardUtil.isImageFile(name))) {
                continue;
            }
            // A dot at index 0 is not taken as an extension. For example, "123456_cidab12.mp4"
            // gives parts ["123456", "cidab12"], time 123456 and subtitle "ab12".
            String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            String[] parts = base.split("_");
            long time;
            try {
                time = Long.parseLong(parts[0]);
            } catch (NumberFormatException e) {
                // A name that does not start with a number falls back to the file's modification
                // time.
                time = file.lastModified();
            }
            GalleryItem item = new GalleryItem();
            item.setUrl(file.getAbsolutePath());
            // 1 marks a video, 0 a picture.
            item.setMediaType(video ? 1 : 0);
            item.setGroupName(dayFormat.format(new Date(time)));
            item.setSubtitle(parts.length > 1 && parts[1].startsWith("cid") ? parts[1].substring(3) : "");
            items.add(item);
        }
    }

    /**
     * The text after a marker in the first file-name piece that starts with it ("FOSD" in
     * "FOSDxyz" gives "xyz"), or null when no piece does.
     */
    public static String findPartByMarker(String[] parts, String marker) {
        if (parts == null || marker == null) {
            return null;
        }
        for (String part : parts) {
            // An empty marker matches the first non-null piece and returns it whole.
            if (part != null && part.startsWith(marker)) {
                return part.substring(marker.length());
            }
        }
        return null;
    }

    /**
     * Fails at once when a view that is about to be measured or moved is missing.
     */
    public static void checkView(android.view.View view) {
        if (view == null) {
            throw new NullPointerException("view is null");
        }
    }

    /** A switch drawn at the end of a settings row's text. */
    public static void setSwitchState(android.widget.TextView view, boolean on) {
        setRightDrawable(view, on ? com.thomson.athomesecurity.R.drawable.btn_switch_on : com.thomson.athomesecurity.R.drawable.btn_switch_off);
    }

    /** The select-all box of a checked list. */
    public static void setSelectAllState(android.widget.TextView view, boolean allChecked) {
        setRightDrawable(view, allChecked ? com.thomson.athomesecurity.R.drawable.check_box_selected : com.thomson.athomesecurity.R.drawable.check_box_normal);
    }

    public static void setRightDrawable(android.widget.TextView view, int drawableId) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * Used and total space of a card given in MB, as "usedGB/totalGB" with at most two decimals:
     * 20480 and 30720 give "20GB/30GB".
     */
    public static String formatStorage(long usedMB, long totalMB) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.##");
        // 1024 MB per GB. "#.##" drops trailing zeros, so 1536 gives "1.5". The decimal separator
        // follows the default locale.
        return df.format(usedMB / 1024d) + "GB/" + df.format(totalMB / 1024d) + "GB";
    }

    /** The picture in a file, or null when it is missing or no picture. */
    public static android.graphics.Bitmap loadBitmapFile(String path) {
        // decodeFile gives null for a missing or undecodable file.
        return path == null ? null : android.graphics.BitmapFactory.decodeFile(path);
    }

    /** The disk cache key of an image address: the MD5 of it in hex, a valid file name. */
    public static String toCacheKey(String url) {
        return app.util.HashUtil.md5Hex(url);
    }
}
