package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.os.Build;
import android.os.Environment;

import app.device.util.ActivityTracker;

import java.io.File;
import java.util.Locale;

/**
 * Small checks on the phone's state: the lock screen, the SSID as the app shows it, where files are
 * saved, and the kind of a media file.
 */
public class KeyguardUtil {

    /** True while the lock screen is up (the system does not let the app change Wi-Fi then). */
    public static boolean isKeyguardLocked() {
        // ActivityTracker's instance serves as the Context. A null manager counts as unlocked.
        KeyguardManager keyguardManager = (KeyguardManager) ActivityTracker.getInstance()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /** True while the lock screen is up: the live preview does not start by itself then. */
    public static boolean isLocked() {
        return isKeyguardLocked();
    }

    /** The SSID without the quotes the system puts around it; null and "<unknown ssid>" give "". */
    public static String normalizeSsid(String ssid) {
        return WifiHelper.formatSsid(ssid);
    }

    /** True while the lock screen is up: the preview and playback do not start by themselves then. */
    public static boolean isScreenLocked() {
        return isKeyguardLocked();
    }

    /**
     * From Android 10 (scoped storage) files go to the gallery through MediaStore, which needs no
     * storage permission; before that they are copied to a folder of the external storage.
     */
    public static boolean isSupported() {
        // Q is API 29. Below it, writing to the external storage folder needs the storage
        // permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Same rule as isSupported, under the name each caller uses.
     */
    public static boolean isAvailable() {
        return isSupported();
    }

    public static boolean canSaveDirectly() {
        return isSupported();
    }

    /** No storage permission is asked for where MediaStore saving needs none. */
    public static boolean shouldSkipRequest() {
        return isSupported();
    }

    /** The external storage root, ending with a separator. */
    public static String getStorageRoot() {
        // The trailing separator lets callers append a relative path directly, e.g. root + "DCIM".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getRootDir() {
        return getStorageRoot();
    }

    /** By extension: .jpg, .jpeg, .png, .bmp. */
    public static boolean isImageFile(String name) {
        if (name == null) {
            return false;
        }
        // Locale.US keeps lowercasing the same whatever the phone's language. Only the ending
        // counts: "a.JPG" matches, "a.jpg.tmp" does not.
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".bmp");
    }

    /** By extension: .mp4, .avi, .3gp, .mkv. */
    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".mp4") || lower.endsWith(".avi") || lower.endsWith(".3gp") || lower.endsWith(".mkv");
    }

    /** The app's version code; 1 when it cannot be read. */
    public static int getAppVersion(Context context) {
        try {
            // versionCode is the integer code, not the version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** Scales the colour channels by 1 + amount: -0.5f gives half brightness. */
    public static ColorMatrix getDimMatrix(float amount) {
        ColorMatrix matrix = new ColorMatrix();
        // Alpha keeps scale 1. Amount 0.2f gives 1.2, a fifth brighter; below -1 the scale turns
        // negative.
        matrix.setScale(1 + amount, 1 + amount, 1 + amount, 1);
        return matrix;
    }
}
