/*
 * Static helpers that read and write strings in the private SharedPreferences file named app.
 * initDefaultPrefs overwrites lastUsedQrcodeType and lastMonthCardNo with fixed defaults on every
 * call.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public AppPreferences() {
    }

    public static void initDefaultPrefs(Context context) {
        putAppString(context, "lastUsedQrcodeType", "QRCODE_TYPE_BALANCE");
        putAppString(context, "lastMonthCardNo", "");
    }

    public static String getAppString(Context context, String key, String defValue) {
        return context.getSharedPreferences("app", 0).getString(key, defValue);
    }

    public static void putAppString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", 0).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
