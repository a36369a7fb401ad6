package com.prinolix.qrcode.shandong.jining;

import android.app.Application;

import com.prinolix.qrcode.shandong.jining.util.ConfigPreferences;
import com.umeng.analytics.MobclickAgent;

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
        MobclickAgent.init(this);
    }

    // 定位: the location SDK's stand-in (stubs/java/lib/location) reports each fix, posted as a LocationEvent.
    private final lib.location.LocationStandIn location = new lib.location.LocationStandIn((address, latitude, longitude) ->
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.prinolix.qrcode.shandong.jining.model.LocationEvent(address, latitude, longitude)));

    public void initLocation(boolean once) {
        location.setOnceLocation(once);
    }

    public void startLocation() {
        location.start();
    }

    public void stopLocation() {
        location.stop();
    }

    public void unregisterLocationListener() {
        location.stop();
    }
}
