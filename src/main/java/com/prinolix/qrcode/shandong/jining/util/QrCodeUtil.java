/*
 * Turns a string into a QR code bitmap with ZXing, in two variants that differ only in the
 * character set hinted to the encoder: UTF-8 or ISO-8859-1. Each encodes at the lowest
 * error-correction level into a BitMatrix. It maps set modules to opaque black and the rest to
 * opaque white in an int array, then copies that array into a new ARGB_8888 bitmap of the
 * requested size. On a WriterException the stack trace is printed and null is returned.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {
    public QrCodeUtil() {
    }

    public static Bitmap encodeQrUtf8(String content, int width, int height) {
        Bitmap bitmap = null;

        try {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level L gives the smallest symbol for the content but recovers the least damage.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix matrix = (new MultiFormatWriter()).encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[width * height];

            for(int y = 0; y < matrixHeight; ++y) {
                for(int x = 0; x < matrixWidth; ++x) {
                    if (matrix.get(x, y)) {
                        // In ARGB, -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF,
                        // opaque white. Pixels are laid out row by row at y * matrixWidth + x, so
                        // (3, 2) in a 200-wide matrix lands at index 403.
                        pixels[y * matrixWidth + x] = -16777216;
                    } else {
                        pixels[y * matrixWidth + x] = -1;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, so each row of the array fills one row of the bitmap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap encodeQrIso88591(String content, int width, int height) {
        Bitmap bitmap = null;

        try {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix matrix = (new MultiFormatWriter()).encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[width * height];

            for(int y = 0; y < matrixHeight; ++y) {
                for(int x = 0; x < matrixWidth; ++x) {
                    if (matrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = -16777216;
                    } else {
                        pixels[y * matrixWidth + x] = -1;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
