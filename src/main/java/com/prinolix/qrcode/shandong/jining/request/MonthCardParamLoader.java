/*
 * Fetches the month-card configuration from the QR-code server and hands the result back on the UI
 * thread. The constructor reads the stored QR param info once. loadMonthCardParam then builds a
 * Head from that param version, the app version and the logged-in uid and token. It subscribes to
 * the request on a fresh thread, and onNext and onError each post back through the activity. The
 * response code decides whether onSuccess or onFail runs. The activity must be a ParentActivity,
 * because both the constructor and the load method cast it.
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
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MonthCardParamLoader {
    /**
     * The constructor replaces this with whatever JsonUtils.fromJson returns for the stored param
     * info, passing this fresh bean as the second argument. The result is cast back to
     * LoadQrcodeParamBean.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public MonthCardParamLoader(Activity activity, MonthCardParamCallback callback){
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    /**
     * Both methods run on the UI thread. onSuccess receives the response data. onFail receives
     * either the server's respMsg or a transport error's message.
     */
    public interface MonthCardParamCallback{
        public void onSuccess(JsonObject jsonObject);
        public void onFail(String msg);
    }

    /**
     * Public, and read only when the response arrives, so the callback assigned at that moment is
     * the one notified.
     */
    public MonthCardParamLoader.MonthCardParamCallback callback;
    public Activity activity;

    public void loadMonthCardParam() {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // The Head is captured by this runnable, so the subscription starts off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getMonthCardParam(head).subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack value) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventLogger.logEvent("获取月次卡配置的响应：" + value.toString());
                                // Only "01" counts as success. For example, a response with code
                                // "02" goes to onFail with its respMsg, and getData is never read.
                                if(value.getRespCode().equals("01")){
                                    callback.onSuccess(value.getData());
                                } else {
                                    callback.onFail(value.getRespMsg());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Throwable.getMessage may be null, so onFail can receive null.
                                callback.onFail(e.getMessage());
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
