/*
 * Sends a month card pay order request and routes the server's answer to a PayListener on the UI
 * thread. The constructor reads the stored QR parameter JSON once. pay then builds the request
 * Head from the login preferences, the app version and that parameter version, and subscribes to
 * the request on a new background thread. Each result, whether a response or an error, is posted
 * back with runOnUiThread before any listener method runs.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.ack.MonthCardPayAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MonthCardPay {
    public Activity activity;
    public PayListener listener;
    /**
     * Holds the parsed QR parameters. The default instance is passed to fromJson and replaced by
     * its result, and pay reads its parameter version from here.
     */
    private LoadQrcodeParamBean qrParam = new LoadQrcodeParamBean();

    public MonthCardPay(Activity activity, PayListener listener) {
        this.listener = listener;
        this.activity = activity;
        // The cast requires the activity to be a ParentActivity, otherwise construction throws
        // ClassCastException.
        qrParam = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),qrParam);
    }

    /**
     * The Head is filled on the calling thread, so the preferences and parameter version are read
     * before the background thread starts. The body is sent as given.
     */
    public void pay(MonthCardPayAckBody body){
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
                        .monthCardPay(head,body)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Ack ack) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventLogger.logEvent("月次卡充值下单的响应："+ack.toString());
                                        // Response code "01" goes to onSuccess with the data
                                        // object, and "31" goes to onSpecialCode with the message
                                        // text. Any other code goes to onOtherCode with the code
                                        // and the whole Ack converted to JSON; for example, a code
                                        // of "05" reaches onOtherCode.
                                        if(ack.getRespCode().equals("01")){
                                            listener.onSuccess(ack.getData());
                                        }else if(ack.getRespCode().equals("31")){
                                            listener.onSpecialCode(ack.getRespMsg());
                                        }else{
                                            listener.onOtherCode(ack.getRespCode(), JsonUtils.toJsonObject(ack));
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors take a separate path, where only onPayError runs, with
                                // the throwable's message, which may be null.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPayError(e.getMessage());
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
     * Every callback is invoked on the activity's UI thread, and exactly one of them fires for
     * each response or error.
     */
    public interface PayListener{
        void onSuccess(JsonObject dataJson);
        void onOtherCode(String misCode,JsonObject dataJson);
        void onPayError(String errMsg);
        void onSpecialCode(String msg);
    }
}
