/*
 * Places a recharge order with the QR-code server's unified-order command and reports the answer
 * through a RechargeCallback. The constructor reads the stored QR parameter configuration once.
 * recharge and rechargeWithGoodsOrder each build a request head from it and from the login store,
 * fill an order body from their arguments, and subscribe on a newly started thread. Both outcomes
 * are posted to the Activity's UI thread with runOnUiThread, so callbacks may update views. The
 * Activity must be a ParentActivity, since each header step casts it.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 充值下订单类
 */
public class RechargeOrder {

    /**
     * Public and read when results arrive, so replacing it changes which Activity receives later
     * results.
     */
    public Activity activity;
    public RechargeCallback callback;
    /**
     * Parsed once in the constructor; its parameter version goes into every head this instance
     * builds.
     */
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public RechargeOrder(Activity activity,RechargeCallback callback){
        this.callback=callback;
        this.activity=activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * Plain order: each argument maps one-to-one onto a body setter, and type is the field that
     * rechargeWithGoodsOrder leaves unset.
     */
    public void recharge(final int rechargeAmount,final String payPurpose,final String cardNo,final String payWay,final String phoneNum,
                         final String cardArea,final String readWay,final String balance,final String type){
        final Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");

        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        final UnifiedOrderRequestBody body=new UnifiedOrderRequestBody();
        // The amount travels as the int the caller passes; no unit conversion happens here, unlike
        // the refund flow, which converts a decimal string.
        body.setRechargeAmount(rechargeAmount);
        body.setPayPurpose(payPurpose);
        body.setCardNo(cardNo);
        body.setPayWay(payWay);
        body.setPhoneNum(phoneNum);
        body.setCardArea(cardArea);
        body.setReadWay(readWay);
        body.setBalance(balance);
        body.setType(type);
        // Only the subscription is made on the new thread; head and body are complete before it
        // starts, and they must be final to be captured by the anonymous classes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").unifiedOrder(head,body).subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String jsonStr) {
                                // The field list is built inside the posted Runnable, so
                                // JsonUtils.parseAckFields runs on the UI thread, not on the
                                // worker thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> arrayList = JsonUtils.parseAckFields(jsonStr);
                                        callback.onRechargeSuccess(arrayList);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                // e.getMessage() is read on the UI thread; the Throwable itself is
                                // not passed on, so callers see only its message.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRechargeError(e.getMessage());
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
     * Order variant tied to an existing goods order. It sends goodsOrderNum and plateOrderId and
     * no type, to the same endpoint. Because both methods report through onRechargeSuccess and onRechargeError,
     * a caller cannot tell from the callback which method produced a result.
     */
    public void rechargeWithGoodsOrder(final int rechargeAmount,final String payPurpose,final String cardNo,final String payWay,final String phoneNum,
                         final String cardArea,final String readWay,final String balance,final String goodsOrderNum,final String plateOrderId){
        // Head and body here are not declared final; they are still effectively final, which lets
        // the anonymous classes below capture them.
        Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");

        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        UnifiedOrderRequestBody body=new UnifiedOrderRequestBody();
        body.setRechargeAmount(rechargeAmount);
        body.setPayPurpose(payPurpose);
        body.setCardNo(cardNo);
        body.setPayWay(payWay);
        body.setPhoneNum(phoneNum);
        body.setCardArea(cardArea);
        body.setReadWay(readWay);
        body.setBalance(balance);
        // Apart from these two setters the body is filled exactly as in recharge, in the same
        // order.
        body.setGoodsOrderNum(goodsOrderNum);
        body.setPlateOrderId(plateOrderId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").unifiedOrder(head,body).subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String jsonStr) {
                                // Same UI-thread hand-off as in recharge; a change to result
                                // handling has to be made in both methods.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> arrayList = JsonUtils.parseAckFields(jsonStr);
                                        callback.onRechargeSuccess(arrayList);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRechargeError(e.getMessage());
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
     * onRechargeSuccess receives every server answer. onRechargeError receives only transport or parse failures,
     * and its message may be null.
     */
    public interface RechargeCallback {
        void onRechargeSuccess(ArrayList<String> ackArrayList);
        void onRechargeError(String errMsg);
    }
}
