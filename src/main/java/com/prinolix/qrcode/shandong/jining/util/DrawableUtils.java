/*
 * Thin wrappers that fetch a drawable or a colour from resources through ContextCompat, so callers
 * need not check the platform version themselves.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableUtils {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
