// Stand-in for the ViseFace library's screen utilities (not served), under the obfuscated name the
// code calls.
package com.vise.utils.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class b_2 {
    private b_2() {
    }

    /** The screen's full height in pixels, system bars included. */
    public static int a(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
