/*
 * Debounces clicks with one static last time and last id, shared by every caller; a click counts
 * as a repeat only when it has the same id and comes within the interval.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.util.Log;

public class ClickGuard {

    private static long clickInterval = 500;

    private static long lastClickTime;

    private static int lastClickId = -1;


    public static boolean isFastDoubleClickDefault() {
        // Callers of this method all share the id -1, so they debounce each other with a 500 ms
        // window.
        return isFastDoubleClick(-1, clickInterval);
    }

    // true when the same id was clicked again within maxClickInterval milliseconds
    public static boolean isFastDoubleClick(int clickId, long maxClickInterval) {
        long current = System.currentTimeMillis();
        long timeD = current - lastClickTime;
        // A click at 1000 ms and then another at 1300 ms with the same id returns true; because
        // lastClickTime is not updated on a repeat, the window is measured from the last accepted
        // click, not from the last attempt.
        if (lastClickId==clickId && lastClickTime > 0 && timeD < maxClickInterval) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = current;
        lastClickId = clickId;
        return false;
    }

}
