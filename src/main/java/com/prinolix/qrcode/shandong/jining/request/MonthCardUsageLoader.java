/*
 * Fetches month-card usage information and delivers it to the caller on the UI thread. On
 * construction it loads paramBean from the stored param info. loadMonthCardUsage builds a Head
 * from that param version, the login uid and token, and the app version. It subscribes to
 * getMonthCardUsageInfo on a new thread. onNext logs the response and checks its code on the UI
 * thread. onError forwards the throwable's message there too. onComplete carries nothing, so only
 * those two events reach the callback.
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

public class MonthCardUsageLoader {
    /**
     * Filled in the constructor from the JSON stored by the activity's sharePreferenceParam. The
     * load method needs its city QR param config to set the Head's param version.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * Called on the UI thread. onUsageSuccess gets the data object, and onUsageError gets a
     * message string that may come from the server or from a thrown error.
     */
    public interface MonthCardUsageCallback{
        public void onUsageSuccess(JsonObject jsonObject);
        public void onUsageError(String msg);
    }

    public MonthCardUsageLoader(Activity activity, MonthCardUsageCallback callback){
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }
    /**
     * The callback and activity are public and read again on each response, so they must still
     * point at a usable activity when the reply arrives.
     */
    public MonthCardUsageLoader.MonthCardUsageCallback callback;
    public Activity activity;

    public void loadMonthCardUsage() {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // Subscription happens on this new thread. Each reply is then posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getMonthCardUsageInfo(head).subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack value) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventLogger.logEvent("获取月次卡使用情况的响应：" + value.toString());
                                // Only response code "01" is a success. For example, "00" sends
                                // respMsg to onUsageError without reading getData.
                                if(value.getRespCode().equals("01")){
                                    callback.onUsageSuccess(value.getData());
                                } else {
                                    callback.onUsageError(value.getRespMsg());
                                }
                            }
                        });
                    }

                    // The error message is read from the throwable inside the posted runnable,
                    // after the hop to the UI thread.
                    @Override
                    public void onError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUsageError(e.getMessage());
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
