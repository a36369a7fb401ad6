/*
 * Sends a phone number to the AppServer's querySms call and returns the parsed response fields to
 * an SmsCallback on the UI thread. The header carries the usual app and city fields, the stored
 * param version and the current time. The body carries a check value built from the city code, the
 * phone number and that same time. The request is subscribed on a new thread. The String response
 * is parsed with JsonUtils.parseAckFields, and errors reach onSmsFailed as their message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.DateUtils2;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class QuerySms {
    /**
     * Set once in the constructor from the stored parameter JSON; querySms2 reads its version
     * without re-reading preferences.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public SmsCallback callback;
    public Activity activity;


    public QuerySms(Activity activity, SmsCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // The activity must be a ParentActivity, and its stored JSON must yield a
        // CityQrParamConfig for querySms2 to succeed.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

   public interface SmsCallback {
       void onSmsSuccess(ArrayList<String> mAckFields);
       void onSmsFailed(String respMsg);
   }


    /**
     * Returns right after starting the worker thread, and the outcome arrives through callback.
     */
    public void querySms2(String phoneNum) {
        Head hd = new Head();
        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setCityCode("03694610");
        // Captured once so that the header time and the check value are computed from the same
        // string. Reading the clock twice could give two different values if a time boundary
        // passes between the reads.
        String currentTime = DateUtils2.getCurrentTime();
        hd.setCurrentTime(currentTime);
        // The chained call throws if the constructor found no CityQrParamConfig in the stored
        // JSON.
        hd.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        QuerySmsRequestBody body = new QuerySmsRequestBody();
        body.setPhoneNum(phoneNum);
        // 校验值：城市码+手机号的摘要，加上当前时间摘要的前5位
        body.setCheckvalue(CommonUtils.md5("03694610" + phoneNum) + CommonUtils.md5(currentTime).substring(0, 5));
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .querySms(hd, body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Every emitted String counts as success here, so any
                                        // failure status must be read from the parsed fields.
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);

                                        callback.onSmsSuccess(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message may be null if the throwable was created
                                        // without one.
                                        callback.onSmsFailed(th.getMessage());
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
