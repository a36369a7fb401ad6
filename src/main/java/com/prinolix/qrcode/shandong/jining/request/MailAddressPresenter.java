/*
 * Fetches the user's mail address from the QR code server and reports it through
 * MailAddressCallback. The constructor loads the stored QR parameters once. getMailAddress2 builds
 * a Head from the login preferences, the app version, the current time and the parameter version,
 * and sends it with an empty body. The request is subscribed on the io scheduler and observed on
 * the main thread, so both callbacks run on the UI thread without further posting.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MailAddressPresenter {

    /**
     * Success receives the Ack's data object. Server rejections and transport failures share the
     * error callback.
     */
    public interface MailAddressCallback {
        void onMailAddressSuccess(JsonObject data);
        void onMailAddressError(String error);
    }

    public MailAddressCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. The parameter
     * version is fixed when the presenter is created.
     */
    public MailAddressPresenter(Activity activity, MailAddressCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    /**
     * No input is needed. The body is a new empty Object, and only the Head carries the request
     * data.
     */
    public void getMailAddress2() {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/")
                .getMailAddress(head, new Object())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override 
                    public void onSubscribe(Disposable d) {}
                    @Override 
                    public void onComplete() {}
                    @Override
                    public void onNext(Ack ack) {
                        // Only "01" counts as success. Any other code sends the server's respMsg
                        // to the same error callback that network failures use, so the caller
                        // cannot tell the two apart.
                        if (ack.getRespCode().equals("01")) {
                            callback.onMailAddressSuccess(ack.getData());
                        } else {
                            callback.onMailAddressError(ack.getRespMsg());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The error already arrives on the main thread through observeOn, so the
                        // callback is called directly.
                        callback.onMailAddressError(e.getMessage());
                    }
                });
    }
}
