/*
 * Queries route statistics and station details through the server's pass-through endpoint and
 * returns the parsed fields on the UI thread. loadRouteStat and queryStationById build the same
 * Head with cmd type "passThroughFree" and add uid and token only when logged in. Each wraps a
 * business type plus a JSON param object in a TransparentRequestBody sent with
 * transparentWithoutLogin. The raw string response is split into a list with
 * JsonUtils.parseAckFields on the UI thread. Each method reports to its own pair of callback
 * methods. No response code is inspected: whatever string the request emits goes to the result
 * method.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class RouteStationLoader {
    /**
     * Overwritten in the constructor. Both query methods read its param version on every call,
     * logged in or not.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public RouteStationLoader(Activity activity, RouteStationCallback callback){
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    /**
     * onRouteStat and onRouteStatError answer loadRouteStat. onStationResult and onStationError
     * answer queryStationById.
     */
    public interface RouteStationCallback{
        public void onRouteStat(ArrayList<String> data);
        public void onRouteStatError(String msg);
        public void onStationResult(ArrayList<String> data);
        public void onStationError(String msg);
    }

    /**
     * Public, and read inside the posted runnables, so the callback in place when a response
     * arrives receives it.
     */
    public RouteStationLoader.RouteStationCallback callback;
    public Activity activity;

    public void loadRouteStat(int routeId){
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setCmdType("passThroughFree");
        // Guests leave uid and token unset rather than setting empty strings as NewsListLoader
        // does.
        if(SharePreferenceLogin.getInstance().getLoginStatus()) {
            head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
            head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        }
        // Set outside the login check, so paramBean needs a city QR param config even for guests.
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        TransparentRequestBody body = new TransparentRequestBody();
        body.setBusinessType("Require_RouteStatData");
        JsonObject param = new JsonObject();
        // addProperty with an int stores a JSON number. For example, routeId 12 is sent as
        // "RouteID":12, not "12".
        param.addProperty("RouteID", routeId);
        body.setParam(param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Head and body are captured by this runnable. The subscription starts on the
                // new thread, and both outcomes hop back through runOnUiThread.
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").transparentWithoutLogin(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing runs on the UI thread inside the posted runnable, before
                                // onRouteStat is called.
                                ArrayList<String> data = JsonUtils.parseAckFields(value);
                                callback.onRouteStat(data);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the throwable's message is passed on, and it may be null.
                                callback.onRouteStatError(e.getMessage());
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

    /**
     * Builds the same Head as loadRouteStat. Only the business type and the extra StationID
     * differ.
     */
    public void queryStationById(int routeId, String stationId){
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setCmdType("passThroughFree");
        if(SharePreferenceLogin.getInstance().getLoginStatus()) {
            head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
            head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        }
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        TransparentRequestBody body = new TransparentRequestBody();
        body.setBusinessType("Query_ByStationID");
        JsonObject param = new JsonObject();
        param.addProperty("RouteID", routeId);
        // StationID is added as a JSON string while RouteID stays a number. For example, routeId 5
        // and stationId "17" give {"RouteID":5,"StationID":"17"}.
        param.addProperty("StationID", stationId);
        body.setParam(param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").transparentWithoutLogin(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsed the same way as the route stat response, but delivered to
                                // onStationResult.
                                ArrayList<String> data = JsonUtils.parseAckFields(value);
                                callback.onStationResult(data);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Transport errors reach onStationError with the throwable's
                                // message only. The parsed-fields path is not used.
                                callback.onStationError(e.getMessage());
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
