/*
 * Sends one request to agree to a vote route and reports the outcome through
 * AgreeVoteRouteCallback. The constructor only stores the route id and callback. agreeVoteRoute2
 * then builds a Head from the login preferences and the cached param config, adds a body with the
 * phone number and route id, and subscribes to the QrcodeRequest call. The call runs on an IO
 * thread, and every callback fires on the Android main thread. A response code of "01" goes to the
 * success method, any other code goes to the failure method, and stream errors go to the error
 * method.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.AgreeVoteRouteBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 路线同意
 */
public class AgreeVoteRouteRequest extends BaseRequest {
    /**
     * Copied into the body on every call, so all requests from this instance carry version 2.
     */
    private int interfaceVersion=2;
    private AgreeVoteRouteCallback callback;
    private String routeId;
    public AgreeVoteRouteRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, String routeId, AgreeVoteRouteCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.routeId=routeId;
        this.callback=callback;
    }

    /**
     * The uid, token and phone number are read from loginPrefs when this method runs, not when the
     * object is built. The param version is read from paramBean at the same point.
     */
    public void agreeVoteRoute2() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        AgreeVoteRouteBody body = new AgreeVoteRouteBody();
        body.setInterfaceVersion(interfaceVersion);
        body.setPhoneNum(loginPrefs.getLoginPhone());
        body.setRouteId(routeId);


        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").agreeVoteRoute(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // The payload is turned back into a JSON string, so callers get raw text
                        // to parse. The field-name list is built from the whole ack before the
                        // branch, but it is only passed on in the failure case.
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(  new Gson().toJson(ack));

                        if ( ack.getRespCode().equals("01")) {
                            callback.onAgreeVoteRouteSucceeded(data);
                        } else {
                            callback.onAgreeVoteRouteFailed(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onAgreeVoteRouteError(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });

    }

    /**
     * Results arrive here on the main thread. The error method gets the throwable's message, which
     * can be null for exceptions created without one.
     */
    public interface AgreeVoteRouteCallback {
        void onAgreeVoteRouteError(String msg);

        void onAgreeVoteRouteSucceeded(String data);

        void onAgreeVoteRouteFailed(String respCode, ArrayList<String> repeatFieldNames);
    }
}
