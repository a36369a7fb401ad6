/*
 * Requests a refund for a physical card order from the QR-code server and reports the outcome
 * through RefundCallback. The constructor loads the stored QR parameters once. Later, refund puts
 * their parameter version into the request head, along with the user's uid and token from the host
 * activity. The network call runs on an IO thread, and every callback is delivered on the Android
 * main thread.
 */
package com.prinolix.qrcode.shandong.jining.util2;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.NewCardRefundBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 实体卡退款
 */
public class CardRefundHelper {
    public Activity activity;
    /**
     * The default instance only supplies the target type for JsonUtils.fromJson; the constructor
     * replaces it with the parsed stored parameters.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public RefundCallback callback;
    public CardRefundHelper(Activity activity, RefundCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Casting to ParentActivity means any other Activity throws ClassCastException here.
        // Parameters are read only once, so later saves are not seen by this helper.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 获取实体卡退款结果
     */
    public void refund(String orderId) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        NewCardRefundBody body = new NewCardRefundBody();
        body.setOrderId(orderId);
        QrcodeRequest request = QrcodeRequest.Companion.getInstance("https://api.example/AppServer/");
        request.cardNewApplyRefund(head, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Ack value) {
                        // Only respCode "01" goes to onData. Any other code is serialized back to
                        // JSON with Gson and split into respCode, respMsg and data for onRespFail.
                        if (value.getRespCode().equals("01")) {
                            callback.onData(value.getData());
                        }  else {
                            String json = new Gson().toJson(value);
                            callback.onRespFail(value.getRespCode(), JsonUtils.parseAckFields(json));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failures arrive here instead of onNext; only the
                        // exception message is passed on, and it may be null.
                        callback.onCardRefundError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 回调接口
     */
    public interface RefundCallback {
        void onData(JsonObject data);

        void onCardRefundError(String errorMessage);

        void onRespFail(String errorCode, ArrayList<String> ackFields);
    }
}
