package com.prinolix.qrcode.shandong.jining;

import android.app.Application;

import com.prinolix.qrcode.shandong.jining.util.ConfigPreferences;

/**
 * 应用: keeps the application instance; analytics start once the privacy terms are agreed.
 */
public class GYDZApplication extends Application {

    private static GYDZApplication instance;

    public static GYDZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (ConfigPreferences.getConfigBoolean(this, "isHaveAgreedPrivacy", false)) {
            initUmeng();
        }
    }

    /** 友盟统计 */
    public void initUmeng() {
    }
}
