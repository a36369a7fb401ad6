/*
 * Shows the settings screen: it sets the settings layout as the content view and uses the "me"
 * settings row label as the screen title.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

/**
 * 设置
 */
public class ActivitySettings extends NormalTitleActivity {

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void onCreateInitView() {
        setTitle(getString(R.string.me_row_settings));
    }
}
