/*
 * Queries orders by a selection type, a parameter type and a parameter value, and passes the
 * parsed reply to OrderQueryCallback. The constructor loads the stored QR parameters once.
 * queryOrder builds the Head from the login preferences, the app version and the parameter
 * version, fills an OrderQueryRequestBody, and subscribes to the raw String response from a newly
 * started thread. Because no scheduler is attached, results and errors are posted through
 * activity.runOnUiThread before the callback runs.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class OrderQueryPresenter {

    /**
     * The result callback gets the parseAckFields list for every reply, because no response code
     * is checked here. The error callback gets only the throwable's message, which can be null.
     */
    public interface OrderQueryCallback {
        void onOrderQueryResult(ArrayList<String> response);
        void onOrderQueryError(String error);
    }

    public OrderQueryCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. Stored
     * parameters are read once, so later updates are not seen.
     */
    public OrderQueryPresenter(Activity activity, OrderQueryCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    /**
     * The three strings are copied into the body exactly as given. No value is checked or
     * defaulted here.
     */
    public void queryOrder(String selectType, String selectPramType, String selectPram) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        OrderQueryRequestBody body = new OrderQueryRequestBody();
        body.setSelectType(selectType);
        body.setSelectPramType(selectPramType);
        body.setSelectPram(selectPram);

        // Each call starts a new thread and ignores the Disposable, so a query cannot be
        // cancelled, and repeated calls run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest
                        .Companion.getInstance("https://qrcode.example/AppServer/")
                        .queryOder(head, body)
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
                                        // The reply is parsed on the UI thread, inside the posted
                                        // Runnable.
                                        ArrayList<String> response = JsonUtils.parseAckFields(json);
                                        callback.onOrderQueryResult(response);
                                    }
                                });
                            }
                            @Override
                            public void onError(Throwable e) {
                                // The error may come from the request thread, so it is moved to
                                // the UI thread first.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onOrderQueryError(e.getMessage());
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
