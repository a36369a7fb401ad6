package com.prinolix.qrcode.shandong.jining.util;

/**
 * 十六进制字符串转字节: two hex digits a byte, "5045" gives the bytes of "PE"; an odd last digit is
 * ignored.
 */
public class StringBytesUtil {

    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
