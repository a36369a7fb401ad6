/*
 * Title-bar screen for the home page that hides the back arrow and requests the city QR parameters
 * on creation. A successful reply is saved to preferences, the parameters are reread, and then
 * onQrCodeParamSuccess, which subclasses override, is called.
 */
package com.prinolix.qrcode.shandong.jining.parent;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.LoadQrParam;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;

import java.util.ArrayList;

/**
 * 首页标题栏: loads the city QR parameters at start, stores them, then calls
 * {@link #onQrCodeParamSuccess()}.
 */
public class CustomNormalTitleActivity extends NormalTitleActivity implements LoadQrParam.LoadQrParamCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home page has nothing to go back to, so the arrow is made invisible but still keeps
        // its space in the bar.
        findViewById(R.id.iv_title_back).setVisibility(View.INVISIBLE);
        new LoadQrParam(this, this).loadQrParam2();
    }

    public void setMyTitleColor(int colorRes) {
        findViewById(R.id.rl_title_bar).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void onLoadqrcodeparamSucces(ArrayList<String> data) {
        // Only code "01" saves anything; a null reply or any other code is ignored silently, and
        // the hook is not called.
        if (data != null && "01".equals(data.get(0))) {
            sharePreferenceParam.saveParamInfos(data.get(2));
            sharePreferenceParam.saveParamStatus(true);
            // The cached parameters are dropped after the new ones are saved, so readQrcodeParam
            // runs without the old cache.
            AppUtil.paramCache = null;
            readQrcodeParam();
            onQrCodeParamSuccess();
        }
    }

    @Override
    public void onLoadqrcodeparamFaild(String respMsg) {
    }

    /**
     * Empty hook called after new parameters have been stored and read; subclasses override it to
     * react to them.
     */
    public void onQrCodeParamSuccess() {
    }
}
