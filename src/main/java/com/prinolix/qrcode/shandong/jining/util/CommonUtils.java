/*
 * Stateless helpers for display: a grayscale colour filter, money and distance text, and an MD5
 * digest in hex.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtils {

    /** 灰色滤镜 */
    public static ColorMatrixColorFilter createGrayscaleFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour, so anything drawn with this filter shows in grey.
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /** 分转元: "1050" → "10.50" */
    public static String divideByHundred(String fen) {
        // Divides at scale 2 with HALF_UP, so "5" gives "0.05". Text that is not a number throws
        // NumberFormatException.
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatTwoDecimals(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** 距离: meters below 1000, else kilometres */
    public static String formatMeters(int meters) {
        // 1500 gives 1.5公里, and 999 gives 999米.
        return meters < 1000 ? meters + "米" : String.format(Locale.CHINA, "%.1f公里", meters / 1000.0);
    }

    /** MD5 as upper-case hex */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }
}
