/*
 * Fetches card amount settings from the QR code server for a given take, business and express
 * type, and reports the outcome through CardAmountCallback. The constructor loads the stored QR
 * parameters once. getCardAmount builds a Head from the login preferences, the app version, the
 * current time and the parameter version, sends it with an InitAmountBody, and sorts the returned
 * Ack into success, failure or error. The request is subscribed on the RxJava io scheduler and
 * observed on the Android main thread, so every callback runs on the UI thread.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.InitAmountBody;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CardAmountPresenter {

    /**
     * Success receives the Ack's data object. Failure receives the raw response code plus the
     * parsed reply fields. Error receives only the throwable's message, which can be null.
     */
    public interface CardAmountCallback {
        void onCardAmountSuccess(JsonObject data);
        void onCardAmountFailure(String respCode, ArrayList<String> response);
        void onCardAmountError(String error);
    }

    public CardAmountCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. Stored
     * parameters are read only here, so this instance does not see later changes to them.
     */
    public CardAmountPresenter(Activity activity, CardAmountCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    public void getCardAmount(String takeType, String businessType, String expressType) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        // Uses the parameters loaded in the constructor, so the version sent is the one stored
        // when this presenter was created.
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        InitAmountBody body = new InitAmountBody();
        body.setTakeType(takeType);
        body.setBusinessType(businessType);
        body.setExpressType(expressType);

        QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/")
                .getCardAmountSetting(head, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override 
                    public void onSubscribe(Disposable d) {}
                    @Override 
                    public void onComplete() {}
                    @Override
                    public void onNext(Ack ack) {
                        // Only the exact string "01" counts as success. For example, "1" or "00"
                        // goes to onCardAmountFailure.
                        if (ack.getRespCode().equals("01")) {
                            callback.onCardAmountSuccess(ack.getData());
                        } else {
                            // Gson turns the Ack back into JSON so that JsonUtils.parseAckFields,
                            // the helper the String-based presenters use on raw replies, can build
                            // the field list.
                            callback.onCardAmountFailure(ack.getRespCode(), JsonUtils.parseAckFields(new Gson().toJson(ack)));
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // observeOn(mainThread) already delivers this on the UI thread, where
                        // runOnUiThread runs the Runnable immediately.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCardAmountError(e.getMessage());
                            }
                        });
                    }
                });
    }
}
