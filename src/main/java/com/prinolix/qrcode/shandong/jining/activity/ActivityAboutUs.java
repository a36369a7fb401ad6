/*
 * Supplies the base activity's layout hooks with nothing but the about layout; the other four
 * hooks stay empty, so the screen shows only what activity_about itself holds.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

/**
 * Only inflates activity_about. It loads no data and binds no views.
 */
public class ActivityAboutUs extends ParentActivity {
    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void beforeLayout() {

    }

    @Override
    protected void onCreateInitView() {

    }

    @Override
    protected void onCreatebindView() {

    }

    @Override
    protected void afterLayout() {

    }
}
