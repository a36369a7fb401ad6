/*
 * Fetches the logged-in user's ride records from the AppServer and reports them to a
 * RideRecordCallback on the UI thread. The constructor takes a snapshot of the stored QR
 * parameters in paramBean. rideRecord builds a Head from paramBean's param version, the stored uid
 * and token, the current time, and the fixed app and city values. It sends the uid again in a
 * StudentCardPostBody. After subscribing on a new thread, the Ack's respCode decides whether its
 * data object goes to onRideRecordSuccess or its respMsg goes to onRideRecordFailed.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RideRecord {
    /**
     * Replaced by the constructor's parsed result; the default instance only serves as the
     * argument to JsonUtils.fromJson.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public RideRecordCallback callback;
    public Activity activity;


    public RideRecord(Activity activity, RideRecordCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Parsed only here. The stored JSON must describe a CityQrParamConfig, because rideRecord
        // reads its version without a check.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    public interface RideRecordCallback {
        void onRideRecordSuccess(JsonObject jsonObject);

        void onRideRecordFailed(String respMsg);
    }

    /**
     * Returns right after starting the worker thread. The uid and token are read from preferences
     * on every call, while the param version comes from the constructor-time snapshot.
     */
    public void rideRecord() {

        Head hd = new Head();

        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setCityCode("03694610");
        hd.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        hd.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        hd.setCurrentTime(DateUtil.getNowTimeString());//报头当前日期
        hd.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        StudentCardPostBody body = new StudentCardPostBody();
        // The uid is sent both in the header and in the body.
        body.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());

        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .studentRideRecord(hd,body)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Ack ack) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Exactly "01" means success. Any other respCode, for
                                        // example "02", sends respMsg to the failure callback,
                                        // which is also used for network errors, so the method
                                        // called alone does not tell the two apart.
                                        if (ack.getRespCode().equals("01")) {
                                            callback.onRideRecordSuccess(ack.getData());
                                        } else {
                                            callback.onRideRecordFailed(ack.getRespMsg());
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The throwable's message is passed on and may be null.
                                        callback.onRideRecordFailed(th.getMessage());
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
