/*
 * Queries the QR code and card status for a phone number and QR payment type, and passes the
 * parsed reply to QrcodeStatusCallback. The constructor loads the stored QR parameters once.
 * queryCardInfo2 builds the Head from the login preferences, the app version and the parameter
 * version, fills a QrcodeStatusQueryRequestBody, and subscribes to the raw String response from a
 * new thread. Results and errors are posted through activity.runOnUiThread, because the
 * subscription has no scheduler.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class QrcodeStatusPresenter {

    /**
     * The result callback is called for every reply, whatever its response code, with the list
     * from JsonUtils.parseAckFields. The error callback gets only the throwable's message.
     */
    public interface QrcodeStatusCallback {
        void onQrcodeStatusResult(ArrayList<String> response);
        void onQrcodeStatusError(String error);
    }

    public QrcodeStatusCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. The parameter
     * version is fixed at construction.
     */
    public QrcodeStatusPresenter(Activity activity, QrcodeStatusCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    /**
     * The phone number and payment type are passed to the body as they are, with no validation
     * here.
     */
    public void queryCardInfo2(String phoneNum, String qrPayType) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        QrcodeStatusQueryRequestBody body = new QrcodeStatusQueryRequestBody();
        body.setPhoneNum(phoneNum);
        body.setQrPayType(qrPayType);

        // Each call runs on its own new thread. The Disposable is dropped, so the request cannot
        // be cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest
                        .Companion.getInstance("https://qrcode.example/AppServer/")
                        .queryCardInfo(head, body)
                        .subscribe(new Observer<String>() {
                            @Override 
                            public void onSubscribe(Disposable d) {}
                            @Override 
                            public void onComplete() {}
                            @Override
                            public void onNext(String s) {
                                final String json = s;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsing happens on the UI thread, in the posted
                                        // Runnable, and not on the request thread.
                                        ArrayList<String> response = JsonUtils.parseAckFields(json);
                                        callback.onQrcodeStatusResult(response);
                                    }
                                });
                            }
                            @Override
                            public void onError(Throwable e) {
                                // The error may arrive on the request thread, so it is posted to
                                // the UI thread before the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onQrcodeStatusError(e.getMessage());
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
