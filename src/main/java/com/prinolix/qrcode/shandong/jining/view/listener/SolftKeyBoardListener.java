/*
 * Compares the window's visible height on every global layout with the last recorded height. It
 * reports the difference as the keyboard height. setListener is the only way to create an
 * instance.
 */
package com.prinolix.qrcode.shandong.jining.view.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听: watches the visible height of the activity's window; a drop of more than 200
 * px is the keyboard showing, a rise back is it hiding.
 */
public class SolftKeyBoardListener {
    private final View rootView;
    /**
     * The last recorded visible height; 0 means no layout has been measured yet.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SolftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline, and a height that has not changed
                // does nothing.
                if (visibleHeight == 0 || visibleHeight == height) {
                    visibleHeight = height;
                    return;
                }
                // Example: the baseline is 1920 and it drops to 1100, a difference of 820, which
                // is over 200. keyBoardShow(820) is called and the baseline becomes 1100. A change
                // of 60 px fires nothing and leaves the baseline as it was.
                if (visibleHeight - height > 200) {
                    if (listener != null) listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The new instance is not stored. It stays alive through the layout listener it
        // registered. Each call adds one more such listener, and none is removed here.
        new SolftKeyBoardListener(activity).listener = listener;
    }
}
