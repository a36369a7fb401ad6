/*
 * Reads and writes booleans in the private SharedPreferences file named config, caching the
 * SharedPreferences object in a static field after the first lookup.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
    private static volatile SharedPreferences prefs;

    public ConfigPreferences() {
    }

    public static boolean getConfigBoolean(Context context, String key, boolean defValue) {
        return getConfigPrefs(context).getBoolean(key, defValue);
    }

    private static SharedPreferences getConfigPrefs(Context context) {
        // Double-checked locking on a volatile field. Only the first call's context is used, and
        // later calls skip the lock.
        if (prefs == null) {
            synchronized(ConfigPreferences.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("config", 0);
                }
            }
        }

        return prefs;
    }

    public static void putConfigBoolean(Context context, String key, boolean value) {
        getConfigPrefs(context).edit().putBoolean(key, value).commit();
    }
}
