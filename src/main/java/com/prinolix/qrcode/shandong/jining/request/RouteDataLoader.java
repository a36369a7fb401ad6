/*
 * Asks the QR-code server for the full set of route data through the pass-through command and
 * returns the parsed answer on the Activity's UI thread. The constructor reads the stored QR
 * parameter configuration once. loadAllRouteData builds a head with the passThroughFree command,
 * the parameter version and the login uid and token, plus a body that names only the business
 * type. The request is subscribed on a newly started thread, and both outcomes are posted back
 * with runOnUiThread. The Activity must be a ParentActivity.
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
 * 线路集合类
 */
public class RouteDataLoader {

    public Activity activity;
    public RouteDataCallback callback;
    /**
     * Parsed once in the constructor, so the parameter version in each head reflects the stored
     * values at construction time.
     */
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public RouteDataLoader(Activity activity,RouteDataCallback callback){
        this.callback=callback;
        this.activity=activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    public void loadAllRouteData(){
        final Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setCmdType("passThroughFree");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        final TransparentRequestBody body=new TransparentRequestBody();
        // Only the business type is set; unlike the route-collect request, no route id is sent.
        body.setBusinessType("Require_AllRouteData");
        // Each call starts a new thread, and nothing here orders the callbacks of overlapping
        // calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").transparentWithoutLogin(head, body).subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String jsonStr) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No response-code check happens here; every answer
                                        // becomes a field list for onRouteDataSuccess, and the
                                        // caller must read it to tell success from rejection.
                                        ArrayList<String> arrayList = JsonUtils.parseAckFields(jsonStr);
                                        callback.onRouteDataSuccess(arrayList);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onRouteDataError gets only the Throwable's message,
                                        // which may be null.
                                        callback.onRouteDataError(e.getMessage());
                                    }
                                });

                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
            }
        }).start();

    }

    public interface RouteDataCallback {
        void onRouteDataError(String errMsg);
        void onRouteDataSuccess(ArrayList<String> ackArrayList);
    }
}
