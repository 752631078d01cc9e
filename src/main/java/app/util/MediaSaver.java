/*
 * Publishes a local image or video file to the shared media collection. saveFile picks saveImage
 * or saveVideo by file name via KeyguardUtil.isImageFile; each inserts a MediaStore row with
 * insertMediaUri, then writeToUri copies the file's bytes into the new entry through a writable
 * file descriptor. An optional subDirectory shared by all calls places entries under Pictures or
 * Movies from Android Q on. scanFile separately asks the media scanner to index a path.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaSaver {
    /**
     * Shared by every save; null or empty leaves placement to MediaStore's default location.
     */
    private static String subDirectory = null;

    public static void setSubDirectory(String subDirectory) {
        MediaSaver.subDirectory = subDirectory;
    }

    public static boolean saveImage(Context context, File file) {
        if (file == null) {
            return false;
        }
        return writeToUri(context, file, insertMediaUri(context, file, true));
    }

    public static boolean saveVideo(Context context, File file) {
        if (file == null) {
            return false;
        }
        return writeToUri(context, file, insertMediaUri(context, file, false));
    }

    public static boolean saveFile(Context context, File file) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName();
        if (KeyguardUtil.isImageFile(fileName)) {
            return saveImage(context, file);
        }
        // Anything not recognised as an image is saved as a video.
        return saveVideo(context, file);
    }

    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 4096-byte chunks, writing only the bytes read each time, and flushes at the
        // end; both streams stay open for the caller to close.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    private static boolean writeToUri(Context context, File file, Uri url) {
        // A null Uri means insertMediaUri failed, so nothing is written.
        if (url == null) {
            DebugLog.error("url is null");
            return false;
        }
        DebugLog.info("SaveFile: " + file.getName());
        ContentResolver resolver = context.getContentResolver();
        FileInputStream inputStream;
        FileOutputStream outputStream;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Mode "w" opens the new entry for writing; a FileNotFoundException is printed and
            // then handled as a null descriptor.
            parcelFileDescriptor = resolver.openFileDescriptor(url, "w");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (parcelFileDescriptor == null) {
            DebugLog.error("parcelFileDescriptor is null");
            return false;
        }
        outputStream = new FileOutputStream(
                parcelFileDescriptor.getFileDescriptor());

        try {
            // If the source cannot be opened, the output is closed before returning false; the
            // already inserted MediaStore row stays.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            DebugLog.error(e.toString());
            try {
                outputStream.close();
            } catch (IOException ex) {
                DebugLog.error(ex.toString());
            }
            return false;
        }
        // Both streams are closed in finally whether the copy succeeds or fails; only a copy error
        // returns false, while close errors are just logged.
        try {
            copyStream(inputStream, outputStream);
        } catch (IOException e) {
            DebugLog.error(e.toString());
            return false;
        } finally {
            try {
                outputStream.close();
            } catch (IOException ex) {
                DebugLog.error(ex.toString());
            }
            try {
                inputStream.close();
            } catch (IOException ex) {
                DebugLog.error(ex.toString());
            }
        }

        return true;
    }

    private static Uri insertMediaUri(Context context, File file, boolean isImage) {
        Uri url = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The MIME type depends only on isImage, so every image gets image/jpeg and every video
        // video/mp4, whatever the file's actual format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, isImage ? "image/jpeg" : "video/mp4");
        // DATE_TAKEN and RELATIVE_PATH are set only from Android Q; lastModified gives
        // milliseconds since the epoch, or 0 if the file cannot be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN,
                    file.lastModified());
            if (!TextUtils.isEmpty(subDirectory)) {
                if (isImage) {
                    // With subDirectory "Cam", an image lands under Pictures/Cam and a video under
                    // Movies/Cam.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + subDirectory);
                } else {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_MOVIES + File.separator + subDirectory);
                }
            }
        }

        try {
            // Any exception from insert is printed and turned into a null Uri.
            url = context.getContentResolver().insert(
                    isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static void scanFile(String filePath, Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

}
