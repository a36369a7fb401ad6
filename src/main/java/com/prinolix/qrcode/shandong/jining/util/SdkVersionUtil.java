/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT, printing it to standard
 * output first.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.os.Build;

public class SdkVersionUtil {
    public SdkVersionUtil() {
    }

    public static int getSdkVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        System.out.println("---> sdk version code = " + sdkInt);
        return sdkInt;
    }
}
