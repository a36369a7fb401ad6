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

    // 定位: the location SDK (a device service) can't be had, so this stand-in posts one fix as a
    // LocationEvent: the point of the system property transit.location ("lat,lng[,address]"),
    // else the city centre. A fix that isn't once-only is posted again every 5 s until stopped.
    private final android.os.Handler locationHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private boolean locationOnce = true;
    private final Runnable locationFix = new Runnable() {
        @Override
        public void run() {
            String[] p = System.getProperty("transit.location", "35.4146,116.5872,济宁市政府").split(",", 3);
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.prinolix.qrcode.shandong.jining.model.LocationEvent(
                    p.length > 2 ? p[2] : "我的位置", Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())));
            if (!locationOnce) locationHandler.postDelayed(this, 5000);
        }
    };

    public void initLocation(boolean once) {
        locationOnce = once;
    }

    public void startLocation() {
        locationHandler.removeCallbacks(locationFix);
        locationHandler.post(locationFix);
    }

    public void stopLocation() {
        locationHandler.removeCallbacks(locationFix);
    }

    public void unregisterLocationListener() {
        locationHandler.removeCallbacks(locationFix);
    }
}
