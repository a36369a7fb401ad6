/*
 * Sends a route-collect request for one line id through the server's pass-through command and
 * returns the parsed answer on the Activity's UI thread. The constructor reads the stored QR
 * parameter configuration once. requestRoute builds a head with the passThroughFree command, the
 * parameter version and the login uid and token. It puts the business type and route id in a
 * transparent body and subscribes on a newly started thread. The Activity must be a
 * ParentActivity, since each header step casts it.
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
 * 线路收藏Io类
 */
public class RouteCollector {
    /**
     * Used for header values and for posting results to its UI thread; public, so it can be
     * replaced between calls.
     */
    public Activity activity;
    public RouteCollectCallback callback;
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public RouteCollector(Activity activity, RouteCollectCallback callback){
        this.callback=callback;
        this.activity=activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    public void requestRoute(final int lineId){
        final Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("03694610");
        // The command type is fixed for this request, and the operation itself is named by the
        // body's business type below.
        head.setCmdType("passThroughFree");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());

        final TransparentRequestBody body=new TransparentRequestBody();
        body.setBusinessType("Collect_Route");
        // The route id travels as a decimal string, so lineId 12 becomes "12" and a negative id
        // keeps its minus sign.
        body.setRouteId(lineId+"");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Although this uses transparentWithoutLogin, the head still carries uid and token
                // from the login store.
                QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").transparentWithoutLogin(head,body).subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String jsonStr) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any server answer goes to onRouteCollectSuccess as a
                                        // field list; no response-code check happens here, so
                                        // onRouteCollectError only sees errors from the stream.
                                        ArrayList<String> arrayList = JsonUtils.parseAckFields(jsonStr);
                                        callback.onRouteCollectSuccess(arrayList);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRouteCollectError(e.getMessage());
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


    public interface RouteCollectCallback {
        void onRouteCollectError(String errMsg);
        void onRouteCollectSuccess(ArrayList<String> ackArrayList);
    }
}
