/*
 * Builds a full-width bottom popup from one layout: a title line and a list of plain text rows. A
 * tap on a row closes the popup first and then hands that row's text to the listener. The listener
 * can be set at any time before the tap, because the click handler reads the field when the tap
 * happens.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 底部选择弹窗: a title over a list of texts; choosing one hands it to the listener and closes.
 */
public class MyPopupwindow {

    public interface ListClickListener {
        void onChoose(String content);
    }

    private final PopupWindow popupWindow;
    private ListClickListener listener;

    public MyPopupwindow(WeakReference<Context> contextRef, List<String> items, int titleRes) {
        // contextRef.get() must still return a live context here, or getString throws a
        // NullPointerException. The weak reference is read only while the popup is built.
        this(contextRef, items, contextRef.get().getString(titleRes));
    }

    public MyPopupwindow(WeakReference<Context> contextRef, List<String> items, String title) {
        Context context = contextRef.get();
        View content = LayoutInflater.from(context).inflate(R.layout.pop_list_choose, null);
        ((TextView) content.findViewById(R.id.tv_pop_title)).setText(title);
        ListView listView = content.findViewById(R.id.lv_pop_items);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_pop_choose, items));
        // The last argument makes the popup focusable. It then takes key events, so the back key
        // closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set because outside touches dismiss a PopupWindow only when
        // it has a background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing before the callback means a listener that opens another popup or screen
            // finds this one already closed.
            popupWindow.dismiss();
            if (listener != null) {
                // position indexes the same items list the adapter shows, so the two must stay in
                // step; the list is used as passed in.
                listener.onChoose(items.get(position));
            }
        });
    }

    public void setOnListClickListener(ListClickListener listener) {
        this.listener = listener;
    }

    public void showPop(View parent) {
        // parent only supplies the window to attach to. Gravity.BOTTOM with zero offsets pins the
        // popup to the bottom edge of that window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
