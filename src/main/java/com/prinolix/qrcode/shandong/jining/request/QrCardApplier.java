/*
 * Applies for an electronic QR card by sending a phone number and payment type to the QR-code
 * server, then hands the parsed answer back on the Activity's UI thread. The constructor reads the
 * stored QR parameter configuration once. Each applyQrCard2 call builds a request head from it and
 * from the login store, subscribes on a newly started thread, and posts both outcomes through
 * runOnUiThread. The Activity must be a ParentActivity, since each header step casts it.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 电子卡申请类
 */
public class QrCardApplier {

    /**
     * Used both for the header values and to run callbacks on its UI thread; being public, it can
     * be swapped between calls.
     */
    public Activity activity;
    public QrCardCallback callback;

    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public QrCardApplier(Activity activity,QrCardCallback callback){
        this.callback=callback;
        this.activity=activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * Head and body are filled on the caller's thread; only the subscription is made on the new
     * thread, which is why both are final and captured by the inner classes.
     */
    public void applyQrCard2(final String phoneNum,final String qrPayType){
        final Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        final ApplyQrcodeRequestBody body=new ApplyQrcodeRequestBody();
        body.setPhoneNum(phoneNum);
        body.setQrPayType(qrPayType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").applyQrCard(head, body).subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String jsonStr) {
                                // No respCode check happens here: every server answer, accepted or
                                // rejected, is turned into a field list by
                                // JsonUtils.parseAckFields and sent to onQrCardSuccess, so the
                                // caller must read the list to tell them apart.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> arrayList = JsonUtils.parseAckFields(jsonStr);
                                        callback.onQrCardSuccess(arrayList);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only transport or parse failures reach onQrCardError;
                                        // getMessage() may be null.
                                        callback.onQrCardError(e.getMessage());
                                    }
                                });

                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
            }
        }).start();

    }

    public interface QrCardCallback {
        void onQrCardSuccess(ArrayList<String> ackArrayList);
        void onQrCardError(String errMsg);
    }

}
