/*
 * Base for popups that place a full-screen mask view, tinted or transparent, under the popup
 * through the WindowManager and use it to listen for the back key. Subclasses supply the content
 * view and width, then call one of the init methods to choose touch, focus and back-key behaviour.
 * Showing attaches the mask with the anchor's window token, and dismiss detaches it again. The
 * hasAddView flag keeps the mask from being attached twice.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.prinolix.qrcode.shandong.jining.R;

/**
 * @Description: 创建popWindow的父类。
 */
public abstract class BasePopWindow extends PopupWindow {
    /**
     * 上下文
     */
    protected FragmentActivity mContexts;
    private WindowManager wm;
    public View maskView;
    /**
     * When cleared by notAddView, this makes the mask transparent and stops the back key from
     * dismissing.
     */
    private boolean addView = true;
    private boolean needDarker = false;
    /**
     * 是否允许返回键关闭弹窗
     */
    private boolean canClickBack = true;
    /**
     * True while maskView is attached, so a second show does not add it again; WindowManager
     * rejects adding a view that is already added.
     */
    private boolean hasAddView = false;

    public BasePopWindow(FragmentActivity contexts) {
        super(contexts);
        mContexts = contexts;
        wm = (WindowManager) mContexts.getSystemService(Context.WINDOW_SERVICE);
        // The mask is created once here, so it exists before any show call and is reused across
        // shows.
        maskView = new View(mContexts);
        initStyle();
    }

    /**
     * 在弹窗下方添加遮罩层，并拦截返回键
     *
     * @param token
     */
    private void addBackView(IBinder token) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        // The mask uses the panel type tied to the anchor's token; the popup itself uses the
        // higher sub-panel type set in initStyle, which keeps it above the mask.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.token = token;
        lp.windowAnimations = android.R.style.Animation_Toast;
        if (addView) {
            // ARGB colours: 0x7f000000 is black at alpha 127 of 255 (about half opacity), and the
            // needDarker value 0xb2 gives alpha 178 (about 70%).
            maskView.setBackgroundColor(needDarker ? 0xb2000000 : 0x7f000000);
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
        }
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // While canClickBack is true, every back event is consumed, but dismiss runs only
                // if addView is also true. Both the key-down and key-up events reach this code,
                // and dismiss ignores the second because the popup is no longer showing.
                if (canClickBack && i == KeyEvent.KEYCODE_BACK) {
                    if (addView && canClickBack) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        if (!hasAddView) {
            wm.addView(maskView, lp);
            hasAddView = true;
        }
    }

    @TargetApi(23)
    private void initStyle() {
        // Puts the popup window in the sub-panel layer; setWindowLayoutType is an API 23 call, as
        // the annotation marks.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    private void removeBackView() {
        if (maskView != null) {
            try {
                // An IllegalArgumentException means the mask was not attached, for example after a
                // show whose parent had no window token. It is ignored and hasAddView keeps its
                // value.
                wm.removeViewImmediate(maskView);
                hasAddView = false;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * 遮罩层不着色，返回键不关闭弹窗。
     */
    public void notAddView() {
        addView = false;
    }

    /**
     * Changes the alpha of the whole activity window, separate from the mask. Values run from 0
     * (transparent) to 1 (opaque).
     */
    public void backAlpha(float f) {
        WindowManager.LayoutParams params = mContexts.getWindow().getAttributes();
        params.alpha = f;
        mContexts.getWindow().setAttributes(params);
    }

    /**
     * @return the pop content view
     */
    protected abstract View SetView();

    /**
     * @return the pop width
     */
    public abstract int setPopWidth();

    /**
     * These match the platform's MATCH_PARENT and WRAP_CONTENT values, for subclasses to return
     * from setPopWidth.
     */
    protected int MATCH_PARENT = -1;
    protected int WRAP_CONTENT = -2;


    /**
     * Show pop window. A new view will be added to the root
     * in order to make outside canvas grey. outside touchable
     * is false only the pop window is clickable, which means
     * the backgroud is darker and unclickable.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The mask is added only after the popup is shown, and only if the parent is attached to a
        // window. Otherwise the popup appears with no mask and no back-key listener.
        if (parent != null && parent.getWindowToken() != null) {
            this.addBackView(parent.getWindowToken());
        }
    }

    public void showTop(Activity context) {
        showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void showBottom(Activity context) {
        showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void show(Activity context) {
        showAtLocation(context.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Here the mask is added before the popup and the token is used as is, so the anchor must
        // already be attached to a window.
        this.addBackView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // Only a popup that is showing is torn down, so repeated calls remove the mask just once.
        if (isShowing()) {
            removeBackView();
            super.dismiss();
        }
    }

    /**
     * Init can touch.
     */
    protected void initCanTouch() {
        // The back key may close the popup, and the popup takes focus so it gets key input.
        // Because a background drawable is set, a touch outside it dismisses it.
        canClickBack = true;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(
                R.color.transparent));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Init no action.
     */
    protected void initNoAction() {
        // The back key is not handled by the mask listener, and without focus the popup does not
        // get key input. Outside touches do not dismiss it.
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparent));
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);

    }

    /**
     * 不可以点击
     */
    protected void initNoTouch() {
        // The content ignores touches but still takes focus. The mask listener ignores the back
        // key and outside touches do not dismiss the popup.
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(
                R.color.transparent));
        setTouchable(false);
        setFocusable(true);
        setOutsideTouchable(false);

    }
}
