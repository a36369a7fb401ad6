/*
 * Submits a month card refund application and reports the result to a RefundListener on the UI
 * thread. Construction parses the stored QR parameters. applyRefund fills the Head from the login
 * preferences, the app version and the parameter version, then subscribes to the refund request
 * from a new thread. Responses and errors are both posted back with runOnUiThread before the
 * listener is called.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.ack.MonthCardApplyRefundAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MonthCardRefund {
    public Activity activity;
    public RefundListener listener;
    private LoadQrcodeParamBean qrParam = new LoadQrcodeParamBean();

    public MonthCardRefund(Activity activity, RefundListener listener) {
        this.listener = listener;
        this.activity = activity;
        // The cast requires the activity to be a ParentActivity, otherwise construction throws
        // ClassCastException.
        qrParam = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),qrParam);
    }

    /**
     * The Head is filled on the calling thread, so the preferences and parameter version are read
     * before the background thread starts.
     */
    public void applyRefund(MonthCardApplyRefundAckBody body){
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setUid(((ParentActivity)this.activity).sharePreferenceLogin.getUid());
        head.setAppVersion(((ParentActivity)this.activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setToken(((ParentActivity)this.activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(qrParam.getCityQrParamConfig().getParamVersion());
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/")
                        .monthCardApplyRefund(head,body)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Ack ack) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventLogger.logEvent("月次卡申请退款的响应："+ack.toString());
                                        // Only code "01" counts as success and passes the data
                                        // object. Every other code, for example "31", goes to
                                        // onFailure with the server's message text.
                                        if(ack.getRespCode().equals("01")){
                                            listener.onSuccess(ack.getData());
                                        }else{
                                            listener.onFailure(ack.getRespMsg());
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors share onFailure with rejected responses, so the listener
                                // gets the throwable's message, which may be null, and cannot tell
                                // the two cases apart by method.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailure(e.getMessage());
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

    /**
     * Both callbacks run on the activity's UI thread.
     */
    public interface RefundListener{
        void onFailure(String errMsg);
        void onSuccess(JsonObject dataJson);
    }
}
