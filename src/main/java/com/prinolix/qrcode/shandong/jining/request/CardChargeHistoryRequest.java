/*
 * Fetches the user's card recharge history from the QR-code app server and reports the result to a
 * CardChargeHistoryListener on the UI thread. The constructor parses the saved QR parameter JSON
 * once into paramBean. queryCardChargeHistory then builds a Head from the app version, the login
 * uid and token, the current time and that parameter version. It sends the Head with an empty body
 * from a new worker thread and passes the Ack back through runOnUiThread. The Activity passed in
 * must be a ParentActivity, because both the constructor and the query cast it.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 查询用户卡充值历史
 * */
public class CardChargeHistoryRequest {
    /**
     * Every listener call is posted with runOnUiThread, so implementations run on the UI thread
     * and may touch views directly.
     */
    public CardChargeHistoryListener listener;

    /**
     * Server rejections and transport errors both reach onCardChargeHistoryError. Only the message text tells
     * them apart.
     */
    public interface CardChargeHistoryListener{
        void onCardChargeHistoryError(String errorMessage);
        void onSuccess(JsonObject jsonObject);
    }
    /**
     * This default instance only serves as the target type for JsonUtils.fromJson and is replaced
     * in the constructor. The parameter version read on each query comes from that one parse, so
     * parameters saved after construction need a new request object.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    public CardChargeHistoryRequest(Activity activity, CardChargeHistoryListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Throws ClassCastException if the Activity is not a ParentActivity.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }
    public void queryCardChargeHistory(){
        // Head and requestBody are final because the anonymous Runnable captures them. They are
        // filled on the caller's thread before the worker thread starts.
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        final Object requestBody = new Object();
        // subscribe is called on this new thread with no subscribeOn. Unless the observable from
        // QrcodeRequest picks its own scheduler, the call runs here and onNext or onError arrives
        // off the UI thread, which is why both callbacks go through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                        .querryCardChargeHistory(head, requestBody)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final Ack ack) {
                                // ack is final so this inner Runnable can read it after onNext
                                // returns.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only "01" is success. Any other code sends the server's
                                        // respMsg to onCardChargeHistoryError.
                                        if (ack.getRespCode().equals("01")){
                                            listener.onSuccess(ack.getData());
                                        }else{
                                            listener.onCardChargeHistoryError(ack.getRespMsg());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // getMessage can return null, so the listener may receive null on
                                // a transport failure.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onCardChargeHistoryError(e.getMessage());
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
