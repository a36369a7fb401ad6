/*
 * Fetches the refund record for one bill number and reports it through RefundRecordCallback. The
 * constructor loads the stored QR parameters once. getRefundRecord2 builds a Head from the login
 * preferences, the app version, the current time and the parameter version, wraps the bill number
 * in a GetRefundRecordBody, and subscribes to the Ack response from a new thread. The Ack is
 * posted through activity.runOnUiThread, where its response code chooses between success and
 * error.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RefundRecordPresenter {

    /**
     * Success receives the Ack's data object. Server rejections, which carry respMsg, and
     * transport failures, which carry the exception message, both use the error callback.
     */
    public interface RefundRecordCallback {
        void onRefundRecordSuccess(JsonObject data);
        void onRefundRecordError(String error);
    }

    public RefundRecordCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. Stored
     * parameters are read only here.
     */
    public RefundRecordPresenter(Activity activity, RefundRecordCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    public void getRefundRecord2(String billNo) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // The bill number goes in through the body's constructor, because no setter is called.
        GetRefundRecordBody body = new GetRefundRecordBody(billNo);

        // Each call starts a new thread and ignores the Disposable, so the request cannot be
        // cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest
                        .Companion.getInstance("https://qrcode.example/AppServer/")
                        .getRefundRecord(head, body)
                        .subscribe(new Observer<Ack>() {
                            @Override 
                            public void onSubscribe(Disposable d) {}
                            @Override 
                            public void onComplete() {}
                            @Override
                            public void onNext(Ack ack) {
                                // The Ack may be emitted on the request thread, so the whole
                                // handling step, including the response code check, is posted to
                                // the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the exact code "01" counts as success. For example,
                                        // "00" sends respMsg to onRefundRecordError.
                                        if (ack.getRespCode().equals("01")) {
                                            callback.onRefundRecordSuccess(ack.getData());
                                        } else {
                                            callback.onRefundRecordError(ack.getRespMsg());
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Failures are moved to the UI thread in the same way as replies.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRefundRecordError(e.getMessage());
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
