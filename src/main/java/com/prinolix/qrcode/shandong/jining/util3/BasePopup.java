/*
 * Base for bottom-sheet popups: subclasses supply the content view and width, and their
 * constructor calls initPopup once the fields that createContentView reads are set. The
 * showAtLocation and showAsDropDown overrides also add a separate full-screen translucent view
 * through WindowManager, using the anchor's window token, to dim the screen behind the popup.
 * dismiss removes that view. The attached flag stops the same view from being added twice. The
 * popup uses the sub-panel window type and the dimming view uses the panel type, which keeps the
 * popup layered above the dimming view whichever order they are added in.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.prinolix.qrcode.shandong.jining.R;

public abstract class BasePopup extends PopupWindow {
    protected FragmentActivity context;
    /**
     * Subclasses usually return this from getContentWidth, which initPopup passes to setWidth.
     */
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public abstract int getContentWidth();

    private WindowManager windowManager;
    public View backgroundView;
    private boolean dimBackground = true;
    private boolean dimDarker = false;
    /**
     * initPopup sets this to false, and then the back-key listener on backgroundView returns false
     * and leaves the key to other handlers.
     */
    private boolean keyEnabled = true;
    /**
     * True from a successful addView until removeViewImmediate succeeds.
     */
    private boolean attached = false;

    public BasePopup(FragmentActivity context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        backgroundView = new View(this.context);

        applyWindowType();
    }

    // adds a full-screen dimming view behind the popup
    private void addOverlay(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;
        p.windowAnimations = android.R.style.Animation_Toast;
        if (dimBackground) {
            // Alpha 0x7f (about half opaque) dims normally and 0xb2 (about 70%) dims harder;
            // 0x000000 has alpha zero, so the view is fully transparent.
            backgroundView
                    .setBackgroundColor(dimDarker ? 0xb2000000 : 0x7f000000);
        } else {
            backgroundView.setBackgroundColor(0x000000);
        }
        backgroundView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyEnabled && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dimBackground && keyEnabled) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // Repeated show calls reuse the same backgroundView, and WindowManager rejects adding a
        // view that is already added.
        if (!attached) {
            windowManager.addView(backgroundView, p);
            attached = true;
        }
    }

    protected abstract View createContentView();

    @TargetApi(Build.VERSION_CODES.M)
    private void applyWindowType() {
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    private void removeOverlay() {
        if (backgroundView != null) {
            try {
                // removeViewImmediate throws IllegalArgumentException when the view is not
                // attached; that case is ignored and attached keeps its value.
                windowManager.removeViewImmediate(backgroundView);
                attached = false;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void dismiss() {
        // The check means only the first dismiss of a showing popup removes the overlay; later
        // calls do nothing.
        if (isShowing()) {
            removeOverlay();
            super.dismiss();
        }
    }

    protected void initPopup() {
        keyEnabled = false;
        // Calls the subclass's createContentView, so any subclass fields it uses must already be
        // set.
        setContentView(createContentView());
        setWidth(getContentWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.actionsheet_top_normal));
        setTouchable(true);
        // Not focusable, so the popup window itself does not take key events.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void showAtBottom(Activity context) {
        // Goes through the overridden showAtLocation below, so the dimming view is added here as
        // well.
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // The overlay is added before the popup here, but after it in showAtLocation; the window
        // types keep the popup on top in both cases.
        addOverlay(anchor.getWindowToken());
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Without a window token the popup still shows, but no dimming view is added.
        if (parent != null && parent.getWindowToken() != null) {
            addOverlay(parent.getWindowToken());
        }
    }
}
