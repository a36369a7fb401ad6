/*
 * Sends a refund application for an order to the QR-code server and reports the result through a
 * RefundCallback. The constructor reads the stored QR parameter configuration once. applyRefund
 * builds a request head from it and from the login store, converts the decimal amount to a
 * whole-number string, and subscribes on a newly started thread. Results come back on the
 * Activity's UI thread through runOnUiThread. The Activity must be a ParentActivity, since each
 * header step casts it.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 退款申请类
 */
public class RefundApplier {

    public Activity activity;
    public RefundCallback callback;
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public RefundApplier(Activity activity,RefundCallback callback){
        this.callback=callback;
        this.activity=activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    /**
     * amount must parse as a decimal number; a null or non-numeric value throws on the caller's
     * thread before any request is made.
     */
    public void applyRefund(String amount,final String refundReason,final String orderNo){
        final Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        // The timestamp is taken when the head is built, not when the request leaves the worker
        // thread.
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        // QrcodeRequest.applyRefund sends the command the head names.
        head.setCmdType("applyRefund");
        Double amountValue=Double.parseDouble(amount);
        // yuan to fen, rounded so values like 0.29 do not lose a fen
        int amountFen=(int) Math.round(amountValue*100);
        // Worked example: "1.5" parses to 1.5, times 100 is 150.0, rounds to 150, and the body
        // gets "150"; the arguments go in as amount, orderNo, refundReason in that order.
        final ApplyRefundBody body=new ApplyRefundBody(amountFen+"",orderNo,refundReason);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").applyRefund(head,body).subscribe(
                        new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final Ack ack) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only respCode "01" counts as success. Otherwise the
                                        // server's respMsg goes to onRefundError, so onRefundError carries
                                        // both server rejections and transport failures.
                                        if (ack.getRespCode().equals("01")) {
                                            callback.onRefundSuccess(ack.getData());
                                        } else {
                                            callback.onRefundError(ack.getRespMsg());
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                // The Throwable's message is read on the UI thread and the
                                // Throwable itself is dropped.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRefundError(e.getMessage());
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



    /**
     * onRefundError may get a null message, either from the server's respMsg or from a Throwable
     * without one.
     */
    public interface RefundCallback {
        void onRefundError(String errMsg);
        void onRefundSuccess(JsonObject data);
    }
}
