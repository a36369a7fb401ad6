/*
 * Queries consumption details for a phone number, platform user, QR card number and source type,
 * and passes the parsed reply to ConsumeDetailCallback. The constructor loads the stored QR
 * parameters once. consumeDetail builds the Head from the login preferences, the app version and
 * the parameter version, fills a ConsumeDetailRequestBody, and subscribes to the raw String
 * response from a newly started thread. No scheduler is attached, so results and errors are both
 * posted back through activity.runOnUiThread before they reach the callback.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ConsumeDetailPresenter {

    /**
     * The result callback gets the fields from JsonUtils.parseAckFields for every reply, because
     * no response code is checked here. The error callback gets only the throwable's message,
     * which can be null.
     */
    public interface ConsumeDetailCallback {
        void onConsumeDetailResult(ArrayList<String> response);
        void onConsumeDetailError(String error);
    }

    public ConsumeDetailCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. Stored
     * parameters are read only once, so this instance does not see later changes to them.
     */
    public ConsumeDetailPresenter(Activity activity, ConsumeDetailCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    public void consumeDetail(String phoneNum, String platformUserId, String qrCardNo, String sourceType) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        ConsumeDetailRequestBody body = new ConsumeDetailRequestBody();
        body.setPhoneNum(phoneNum);
        body.setPlatformUserId(platformUserId);
        body.setQrCardNo(qrCardNo);
        body.setSourceType(sourceType);

        // Each call starts its own thread. The Disposable is ignored, so a request cannot be
        // cancelled, and calls that overlap run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest
                        .Companion.getInstance("https://qrcode.example/AppServer/")
                        .consumeDetailQuery(head, body)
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
                                        // Parsing runs inside the posted Runnable, which means it
                                        // happens on the UI thread and not on the request thread.
                                        ArrayList<String> response = JsonUtils.parseAckFields(json);
                                        callback.onConsumeDetailResult(response);
                                    }
                                });
                            }
                            @Override
                            public void onError(Throwable e) {
                                // This may arrive on the request thread, so the error is posted to
                                // the UI thread before the callback is invoked.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onConsumeDetailError(e.getMessage());
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
