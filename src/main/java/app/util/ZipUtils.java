/*
 * Writes each regular file given into a new zip archive at zipFile, replacing any file already at
 * that path.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each entry under its bare file name.
 */
public class ZipUtils {

    public static void zip(String zipFile, String[] files) throws IOException {
        byte[] buffer = new byte[4096];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : files) {
                File file = new File(path);
                // Missing paths and directories are skipped silently, so the archive can hold
                // fewer entries than there are paths.
                if (!file.isFile()) {
                    continue;
                }
                // Only the bare name is used, so two paths with the same file name make
                // ZipOutputStream throw a ZipException for a duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
