/*
 * Converts text to and from QR code bitmaps using ZXing, and writes bitmaps to files as JPEG.
 * createQrCode encodes a string into a BitMatrix and paints it into an ARGB bitmap, decodeQrCode
 * passes a bitmap's pixels through a luminance source and binarizer to the reader, and saveBitmap
 * compresses a bitmap into a file. The methods share no state and report failure as null or false.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import app.util.DebugLog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtils {
    public static Bitmap createQrCode(String str, int width, int height) {
        try {
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }

            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes so readers recover the
            // same characters.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is requested at exactly width by height, so each matrix cell lines up
            // with one pixel below.
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hints);

            // Pixels are stored row by row at index y * width + x; for example, with width 200,
            // point (5, 2) lands at 405. Set cells become opaque black and clear cells opaque
            // white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The text of the QR code in a picture, or null when the picture holds none that can be read.
     */
    public static String decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // ReaderException covers a picture with no code, a bad checksum and a bad format, and
            // all of them give null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * 将bitmap保存到指定的路径下
     */
    public static boolean saveBitmap(Bitmap toSaveBitmap, String strDir, String fileName) {
        File file = new File(strDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The output is always JPEG at quality 100, whatever extension fileName has, and it is
            // flushed before success is reported.
            toSaveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            DebugLog.logException(e);
            return false;
        } finally {
            // fos stays null when opening the file threw, so there is nothing to close. A failure
            // to close is only logged and does not change the result already returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DebugLog.logException(e);
                }
            }
        }
    }
}
