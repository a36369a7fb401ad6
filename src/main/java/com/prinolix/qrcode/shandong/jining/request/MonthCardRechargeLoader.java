/*
 * Fetches the user's month-card recharge record and returns it on the UI thread. The constructor
 * parses the stored QR param info into paramBean. loadMonthCardRechargeRecord fills a Head with
 * the app id, login uid and token, app version and that param version. It then subscribes to
 * getMonthCardRechargeRecord on a new thread. Responses and errors are both marshalled back with
 * runOnUiThread. The response code picks between onRecordSuccess and onRecordError. A
 * non-ParentActivity passed to the constructor throws ClassCastException.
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

public class MonthCardRechargeLoader {
    /**
     * Overwritten in the constructor with the cast result of JsonUtils.fromJson. Each load reads
     * its city QR param version from here.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * Both paths report through onRecordError: a non-"01" response code passes respMsg, and a
     * failed request passes the throwable's message.
     */
    public interface MonthCardRechargeCallback{
        public void onRecordSuccess(JsonObject jsonObject);
        public void onRecordError(String msg);
    }

    public MonthCardRechargeLoader(Activity activity, MonthCardRechargeCallback callback){
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * Public fields are read inside the posted runnables, so reassigning callback before a
     * response lands redirects that response.
     */
    public MonthCardRechargeLoader.MonthCardRechargeCallback callback;
    public Activity activity;

    public void loadMonthCardRechargeRecord(){
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // The Head is completed before the thread starts and only read afterwards. Results come
        // back through runOnUiThread, so callback code may touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getMonthCardRechargeRecord(head).subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack value) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventLogger.logEvent("获取月次卡充值记录的响应：" + value.toString());
                                // The string comparison is exact. A code of "1" or "01 " is
                                // treated as an error and gets respMsg, not the data.
                                if(value.getRespCode().equals("01")){
                                    callback.onRecordSuccess(value.getData());
                                } else {
                                    callback.onRecordError(value.getRespMsg());
                                }
                            }
                        });
                    }

                    // Transport failures take the same route as a rejected response, so the
                    // callback cannot tell the two apart by method.
                    @Override
                    public void onError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRecordError(e.getMessage());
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
