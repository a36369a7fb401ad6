package com.prinolix.qrcode.shandong.jining.net.request;

import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;

/**
 * Holds what every request needs for its Head: the loaded param config, the stored uid and token,
 * and the app version.
 */
public abstract class BaseRequest {
    protected LoadQrcodeParamBean paramBean;
    protected SharePreferenceLogin loginPrefs;
    protected String appVersion;

    public BaseRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion) {
        this.paramBean = paramBean;
        this.loginPrefs = loginPrefs;
        this.appVersion = appVersion;
    }
}
