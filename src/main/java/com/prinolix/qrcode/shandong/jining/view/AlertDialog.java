/*
 * Wraps the platform AlertDialog.Builder in a chain of setters. builder() must be called first,
 * since every setter uses the builder it creates, and show() builds a fresh dialog each time it is
 * called.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.content.Context;
import android.view.View;

/**
 * 提示对话框: builder-style wrapper of the platform dialog; the buttons call View listeners.
 */
public class AlertDialog {
    private final Context context;
    private android.app.AlertDialog.Builder builder;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Calling any setter before this throws NullPointerException, because builder is still
        // null.
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        builder.setCancelable(cancel);
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> {
            // dialog is assigned in show() before any click can happen. The listener receives the
            // clicked Button, and the dialog closes whether or not a listener is given.
            if (listener != null) listener.onClick(dialog.getButton(which));
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> {
            if (listener != null) listener.onClick(dialog.getButton(which));
        });
        return this;
    }

    public void show() {
        // Kept in a field so the button handlers can look up the clicked Button.
        dialog = builder.create();
        dialog.show();
    }
}
