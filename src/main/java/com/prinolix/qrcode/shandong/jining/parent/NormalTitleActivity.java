/*
 * Wraps each screen's layout in a shared title-bar frame. setContentView(int) inflates the frame,
 * nests the screen's layout in its content container, wires the back icon to onBackPressed and
 * copies the activity title into the bar. setTitle keeps the bar in step afterwards.
 */
package com.prinolix.qrcode.shandong.jining.parent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;

/**
 * 带标题栏的页面: the screen's layout is placed under a title bar with a back button.
 */
public class NormalTitleActivity extends ParentActivity {

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the window's root through
        // super.setContentView below.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_normal_title, null);
        ViewGroup content = root.findViewById(R.id.fl_title_content);
        // attachToRoot true adds the screen's views straight into the frame's container, so the
        // screen's root layout params are read against that container.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);
        root.findViewById(R.id.iv_title_back).setOnClickListener(this::titleback);
        // Runs after super.setContentView so that findViewById in setTitle can reach the title
        // view; earlier calls find nothing and only set the window title.
        setTitle(getTitle());
    }

    /** 标题栏返回键 */
    public void titleback(View v) {
        onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = findViewById(R.id.title_normal);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
