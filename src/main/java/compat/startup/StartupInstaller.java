package compat.startup;

import android.app.Application;

import com.taltalia.publico.common.SDKVariates;

import java.io.File;

/**
 * First step of the start: hands the application context to the SDK state and sets the folders
 * where snapshots, recordings and their thumbnails are kept (the album reads them back).
 */
public class StartupInstaller {

    public static void install(Application application) {
        SDKVariates.applicationContext = application;
        File root = application.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder keeps the paths usable.
        if (root == null) {
            root = application.getFilesDir();
        }
        SDKVariates.ALBUM_PATH = makeDir(root, "album");
        SDKVariates.VIDEO_PATH = makeDir(root, "video");
        SDKVariates.THUMBNAIL_PATH = makeDir(root, "thumbnail");
    }

    private static String makeDir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        // The trailing separator lets a file name be joined straight onto the returned path.
        return dir.getAbsolutePath() + File.separator;
    }
}
