/*
 * Subclasses BasePopup with a layout of its own and a width tied to the screen, and shows the
 * popup centred over an activity. The four public views are assigned only in createContentView.
 * Until that runs they are null.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util3.BasePopup;

/**
 * 隐私协议弹窗: the agreement text with its box to tick, and the decline and agree buttons; the
 * caller fills the text and sets the buttons' listeners.
 */
public class PopRequestPrivacy extends BasePopup {
    public TextView tv_privacy;
    public CheckBox cb_privacy;
    public Button btn_neg;
    public Button btn_pos;

    public PopRequestPrivacy(FragmentActivity context) {
        super(context);
        initPopup();
    }

    @Override
    public int getContentWidth() {
        // For example, a 1080 px wide screen gives a width of 918 px.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    @Override
    protected View createContentView() {
        // Inflating with a null root drops the layout_* attributes of the layout's root view, so
        // the size comes from getContentWidth.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_request_privacy, null);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        cb_privacy = view.findViewById(R.id.cb_privacy);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        return view;
    }

    public void show(Activity activity) {
        // The decor view stands for the whole window, so CENTER places the popup in the middle of
        // the screen rather than of some child view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
