/*
 * Colors an activity's status bar from a color resource and adds a top margin equal to the status
 * bar height to targetView, on API 19 and above only.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarHelper {

    // 状态栏处理（仅 API 19 及以上）
    public static void applyStatusBarColor(Activity activity, int colorResId, View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setStatusBarColor(activity, activity.getResources().getColor(colorResId));
            BarUtils.addMarginTopEqualStatusBarHeight(targetView);
        }
    }
}
