/*
 * Loads the user's saved routes through the server's pass-through command and hands the parsed
 * reply to a CollectRouteListener on the UI thread. The constructor parses the saved QR parameters
 * once. queryCollectRoute builds a Head with the pass-through command type, the parameter version
 * and the login credentials. It sets the business type on a TransparentRequestBody and subscribes
 * from a new thread. Replies arrive as raw strings and are turned into a list by
 * JsonUtils.parseAckFields, with no response-code check.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 查询用户收藏线路
 * */
public class CollectRouteRequest {
    /**
     * Called only through runOnUiThread.
     */
    public CollectRouteListener listener;

    public interface CollectRouteListener{
        void onListLoaded(ArrayList<String> arrayUnPayRecord);
        void onCollectRouteError(String errorMessage);
    }
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    public CollectRouteRequest(Activity activity, CollectRouteListener listener) {
        this.listener = listener;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    public void queryCollectRoute(){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        // The Head's cmdType together with the body's businessType selects the operation.
        // DeleteRouteRequest sends the same cmdType with a different business type.
        head.setCmdType("passThroughFree");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        // Final so the Runnable can capture it along with head.
        final TransparentRequestBody body = new TransparentRequestBody();
        body.setBusinessType("Query_Collect_Route");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Subscribing on this new thread with no subscribeOn means the call starts here,
                // unless the observable sets its own scheduler. The callbacks therefore hop to the
                // UI thread themselves.
                QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                        .transparentWithoutLogin(head, body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(final String s) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsing runs on the UI thread. Every reply string,
                                        // whatever its response code, reaches onListLoaded, so the
                                        // listener must read the list to tell success from a
                                        // server refusal.
                                        ArrayList<String> list = JsonUtils.parseAckFields(s);
                                        listener.onListLoaded(list);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage can return null.
                                        listener.onCollectRouteError(e.getMessage());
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
