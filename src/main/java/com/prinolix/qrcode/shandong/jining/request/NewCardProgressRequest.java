/*
 * Queries the progress of the user's new-card application and hands the parsed reply to a
 * NewCardProgressListener on the UI thread. The constructor parses the saved QR parameters once.
 * queryNewCardProgress2 builds a Head with the login uid, token and parameter version, and sends
 * an empty QueryNewCardRequestBody from a new thread. The reply arrives as a raw string and is
 * turned into a list by JsonUtils.parseAckFields, with no response-code check.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewCardRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 新办卡进度
 * */
public class NewCardProgressRequest {
    /**
     * Invoked only via runOnUiThread.
     */
    public NewCardProgressListener listener;

    public interface NewCardProgressListener{
        void onProgressError(String errorMessage);
        void onProgressLoaded(ArrayList<String> arrayUnPayRecord);
    }
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    public NewCardProgressRequest(Activity activity, NewCardProgressListener listener) {
        this.listener = listener;
        this.activity = activity;
        // The Activity must be a ParentActivity. The parameter version used by every later query
        // comes from this single parse.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);

    }
    /**
     * Each call builds a fresh Head and body, so calls are independent. The body's fields are left
     * at their defaults.
     */
    public void queryNewCardProgress2(){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        // Final so the Runnable below can capture it.
        final QueryNewCardRequestBody body = new QueryNewCardRequestBody();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // subscribe is called on the new thread with no subscribeOn, so the callbacks may
                // run there. Each one reposts to the UI thread.
                QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                        .queryNewCardProgress(head,body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(final String s) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsing runs on the UI thread. Server refusals also
                                        // reach onProgressLoaded, so the listener must inspect the
                                        // list.
                                        ArrayList<String> list = JsonUtils.parseAckFields(s);
                                        listener.onProgressLoaded(list);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage can return null.
                                        listener.onProgressError(e.getMessage());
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
