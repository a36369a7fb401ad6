/*
 * Shows short toasts, either through one reused Toast or through the utilcode ToastUtils helper.
 */
package com.prinolix.qrcode.shandong.jining.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public ToastUtil() {
    }

    public static void showToast(final Context context, final CharSequence text) {
        // Reusing one Toast replaces the text of a visible toast instead of queuing another, and
        // the first caller's context stays attached.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.show();
    }
    public static void showMessage(CharSequence msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
