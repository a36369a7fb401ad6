package com.prinolix.qrcode.shandong.jining.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;

import java.lang.ref.WeakReference;

/**
 * The type Bottom pop.
 */
public class BottomPop {
    private WeakReference<Context> contextWeakReference;
    private View contentView;
    private TextView tvNotice;
    private PopupWindow popupWindow;
    private String notice;
    private LayoutInflater layoutInflater;
    private View containerView;

    public BottomPop(WeakReference<Context> contextWeakReference, View containerView, int stringId) {
        // contextWeakReference.get() must still return a live context at construction.
        this(contextWeakReference, containerView, contextWeakReference.get().getString(stringId));
    }

    /**
     * Instantiates a new Bottom pop.
     *
     * @param contextWeakReference the context weak reference
     * @param containerView        the container view
     * @param notice               the notice
     */
    public BottomPop(WeakReference<Context> contextWeakReference, View containerView, String notice) {
        this.contextWeakReference = contextWeakReference;
        this.notice = notice;
        // containerView becomes the popup's content view, full width and wrap-content height.
        obtainPop(containerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Obtain pop.
     *
     * @param parent      the parent
     * @param width       the width
     * @param height      the height
     * @param focusAble   the focus able
     */
    public void obtainPop(View parent, int width, int height, boolean focusAble) {
        // Here parent is the popup's content view, not an anchor.
        popupWindow = new PopupWindow(parent, width, height, focusAble);
        // A non-null background lets outside touches dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupBottomAnimation);
    }

    /**
     * Sets notice.
     *
     * @param notice the notice
     */
    public void setNotice(String notice) {
        if (contentView == null) {
            return;
        }
        this.tvNotice.setText(notice);
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        if (popupWindow != null) {
            // Only the context reference is dropped. popupWindow stays, so showPop can show it
            // again.
            contextWeakReference = null;
            popupWindow.dismiss();
        }
    }

    /**
     * Is showing boolean.
     *
     * @return the boolean
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * Show pop.
     */
    public void showPop(View parent) {
        if (popupWindow != null) {
            // Anchored at the bottom of parent's window with no offset.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
