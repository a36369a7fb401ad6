package com.prinolix.qrcode.shandong.jining.util;

import com.prinolix.qrcode.shandong.jining.GYDZApplication;

/**
 * 路径工具: the app's own picture folder, shared with the camera through the file provider.
 */
public class PathUtils {

    public static String getAppDirectory() {
        return BitmapUtils.getImageDirectory(GYDZApplication.getInstance(), "images");
    }
}
