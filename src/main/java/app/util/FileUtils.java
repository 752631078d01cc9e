/*
 * Static helpers for local file housekeeping: clearing a directory's files, deleting, renaming,
 * creating directories, and copying bytes from a file or stream into a destination file. The
 * stream copy path runs copyFile(File, File) into copyFileInternal, which checks the source,
 * creates the destination's parent via makeDirectories and hands an open input stream to
 * writeStream. writeStream resets the target with recreateFile, copies in 1024-byte chunks and
 * closes both streams through closeQuietly. Most methods report failure by returning false and
 * printing exceptions rather than throwing.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static boolean clearDirectory(String srcDirName) {
        File dirFile = new File(srcDirName);
        if (!dirFile.exists()) {
            return false;
        }
        if (!dirFile.isDirectory()) {
            return false;
        }
        // Set once any regular file is met and its delete attempted, whatever delete returns; a
        // directory holding only subdirectories therefore yields false, and subdirectories and
        // their contents are left in place.
        boolean flag = false;
        String[] fileNames = dirFile.list();

        // An empty directory counts as already cleared.
        if (fileNames.length == 0) {
            return true;
        }

        for (int i = 0; i < fileNames.length; i++) {
            File tmpFile = null;
            // Adds a separator only when the path lacks a trailing one, so both "/tmp/a" and
            // "/tmp/a/" with entry "x" give "/tmp/a/x".
            if (srcDirName.endsWith(File.separator))
                tmpFile = new File(srcDirName + fileNames[i]);
            else
                tmpFile = new File(srcDirName + File.separator + fileNames[i]);
            if (tmpFile.isFile()) {
                tmpFile.delete();
                flag = true;
            }
        }
        return flag;
    }


    public static boolean recreateFile(File file) {
        if (file == null) {
            return false;
        }

        // An existing regular file is only deleted here and the delete result returned, leaving
        // FileOutputStream in writeStream to create it again; otherwise parent directories are
        // made and an empty file created.
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            File parent = file.getParentFile();
            // A path with no parent, such as new File("a.txt"), has a null parent, which
            // makeDirectories rejects, so the call returns false.
            if (!makeDirectories(parent)) {
                return false;
            }

            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static void ensureDirectory(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            DebugLog.debug("FileUtils file not exist");
            file.mkdirs();
        }
        DebugLog.debug("FileUtils file exist");
    }

    public static void renameFile(String oldFile, String newFile) {
        DebugLog.info("renameFile old = " + oldFile + " new = " + newFile);
        // Null or empty paths return silently; the results of delete and renameTo below are
        // ignored, so callers cannot tell whether the rename happened.
        if (TextUtils.isEmpty(oldFile) || TextUtils.isEmpty(newFile)) {
            return;
        }
        File old = new File(oldFile);
        File nf = new File(newFile);
        // An existing target is removed first so the rename does not collide with it.
        if (nf.exists()) {
            nf.delete();
        }
        old.renameTo(new File(newFile));
    }

    public static boolean copyFile(File src, File dst) {
        return copyFileInternal(src, dst, false);
    }

    private static boolean copyFileInternal(File src, File dst, boolean append) {
        if (src == null || dst == null) {
            return false;
        }
        if (!(src.exists() && src.isFile())) {
            return false;
        }

        // The parent is created before the source stream is opened, so a failed open still leaves
        // the new directories behind.
        File parent = dst.getParentFile();
        if (!makeDirectories(parent)) {
            return false;
        }

        try {
            // writeStream takes ownership of the stream opened here and closes it; dst ends up
            // holding exactly src's bytes.
            return writeStream(dst, new FileInputStream(src), false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }

        // A path that does not exist already counts as deleted.
        return true;
    }

    public static boolean makeDirectories(File dir) {
        if (dir == null) {
            return false;
        }

        // An existing path counts as success only if it is a directory; a regular file there gives
        // false rather than being replaced.
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    public static boolean writeStream(File desFile, InputStream is, boolean append) {
        if (desFile == null || is == null) {
            return false;
        }
        // After this desFile is absent or empty, so earlier content is gone even when append is
        // true.
        if (!recreateFile(desFile)) {
            return false;
        }
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(desFile, append));
            int len = 1024;
            byte[] buffer = new byte[len];
            // read gives the count for each chunk, up to 1024, and -1 at end of stream; only the
            // bytes actually read are written.
            while ((len = (is.read(buffer, 0, buffer.length))) != -1) {
                stream.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also closes the caller's input stream, so the caller must not reuse it; closing the
            // buffered stream flushes its remaining bytes.
            closeQuietly(is, stream);
        }
        return false;
    }

    public static void closeQuietly(Closeable... targets) {
        // A null array returns at once; null entries are skipped, and a failing close is printed
        // while the next target is still closed.
        if (targets == null) {
            return;
        }
        for (Closeable target : targets) {
            if (target != null) {
                try {
                    target.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies with plain streams and makes no parent directories; FileOutputStream replaces any
     * existing file at newPath, and any exception, such as a missing target directory, gives
     * false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                DebugLog.error("copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                DebugLog.error("copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                DebugLog.error("copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
