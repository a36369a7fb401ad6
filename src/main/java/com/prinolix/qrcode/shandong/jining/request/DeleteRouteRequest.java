/*
 * Removes one of the user's saved routes by sending its id through the server's pass-through
 * command, and reports the reply to a RouteListListener on the UI thread. The constructor parses
 * the saved QR parameters once. deleteRoute(int) builds a Head with the command type, the
 * parameter version and the login credentials. It fills a TransparentRequestBody with the delete
 * business type and the id, then subscribes from a new thread. The raw reply is parsed by
 * JsonUtils.parseAckFields without any response-code check.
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
 * 删除收藏线路
 * */
public class DeleteRouteRequest {
    /**
     * This field shares its name with the deleteRoute(int) method. The field holds the listener;
     * the method sends the request.
     */
    public DeleteRouteRequest.RouteListListener deleteRoute;

    public interface RouteListListener{
        void onRouteListLoaded(ArrayList<String> arrayUnPayRecord);
        void onDeleteRouteError(String errorMessage);
    }
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    public DeleteRouteRequest(Activity activity, DeleteRouteRequest.RouteListListener deleteRoute) {
        this.deleteRoute = deleteRoute;
        this.activity = activity;
        // Throws ClassCastException if the Activity is not a ParentActivity.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }
    /**
     * routeId is sent as its decimal string, so 42 becomes "42" and -1 becomes "-1". No range
     * check is made, so any int reaches the server.
     */
    public void deleteRoute(int routeId){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        // The same cmdType as CollectRouteRequest. Only the businessType below tells the server to
        // delete rather than list.
        head.setCmdType("passThroughFree");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        final TransparentRequestBody body = new TransparentRequestBody();
        body.setBusinessType("Delete_Collect_Route");
        body.setRouteId(routeId+"");

        // subscribe runs on this new thread, so results may arrive off the UI thread. Each
        // callback reposts itself with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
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
                                        // A delete reply is reported through onRouteListLoaded
                                        // with no response-code check. The listener must read the
                                        // parsed list to learn whether the route was removed.
                                        ArrayList<String> list = JsonUtils.parseAckFields(s);
                                        deleteRoute.onRouteListLoaded(list);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage can return null.
                                        deleteRoute.onDeleteRouteError(e.getMessage());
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
