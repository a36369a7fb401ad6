/*
 * Requests a payment QR code for the logged-in user and returns the parsed response fields to a
 * PullQrcodeCallback on the UI thread. The constructor loads the stored QR parameter JSON into
 * paramBean. pullQrcode2 puts its param version, together with the stored uid and token, into the
 * Head and copies its four arguments into a PullQrcodeRequestBody. The call is subscribed on a new
 * thread. Each emitted response records a fixed event label through EventLogger before it is
 * parsed and delivered; errors are delivered as their message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PullQrcode {
    /**
     * Filled once by the constructor, so the param version sent by pullQrcode2 is the one stored
     * when this object was created.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public PullQrcode.PullQrcodeCallback callback;
    public Activity activity;


    public PullQrcode(Activity activity, PullQrcode.PullQrcodeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Precondition: activity is a ParentActivity whose sharePreferenceParam holds JSON that
        // contains a CityQrParamConfig.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    public interface PullQrcodeCallback {
        void onPullQrcodeSuccess(ArrayList<String> data);
        void onPullQrcodeFailed(String respMsg);
    }

    /**
     * The four arguments go into the body unchanged and unvalidated. The uid and token are read
     * from sharePreferenceLogin each time this method is called.
     */
    public void pullQrcode2(String phoneNum,String platformUserId,String qrCardNo,String payWay) {
        Head hd = new Head();
        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setCityCode("03694610");

        hd.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        hd.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        // Taken from the constructor-time snapshot, not from a fresh read of the preferences.
        hd.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        PullQrcodeRequestBody body = new PullQrcodeRequestBody();
        body.setPayWay(payWay);
        body.setPhoneNum(phoneNum);
        body.setPlatformUserId(platformUserId);
        body.setQrCardNo(qrCardNo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .pullQrcode(hd,body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onNext(String data) {
                                // 二维码内容可直接用于支付，不写入日志
                                EventLogger.logEvent("余额二维码");
                                // The event is logged on the emitting thread before the UI hop, so
                                // it is recorded even if parsing or the callback later throws.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);

                                        callback.onPullQrcodeSuccess(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message passed on can be null.
                                        callback.onPullQrcodeFailed(th.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }).start();
    }

}
