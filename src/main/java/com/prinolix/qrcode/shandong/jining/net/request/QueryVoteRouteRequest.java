/*
 * Asks for the list of vote routes and reports the outcome through ResultCallback. queryVoteRoutes
 * fills a Head from the login preferences and param config, builds a minimal JSON body, and
 * subscribes to queryVoteRoute. The call runs on an IO thread and the results are delivered on the
 * main thread. Code "01" goes to onSuccess with the serialized data, other codes go to onFailure
 * with the code and field names, and errors go to onError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QueryVoteRouteRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback callback;

    public QueryVoteRouteRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, ResultCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.callback = callback;
    }

    public void queryVoteRoutes() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // Unlike the other requests, this body is an untyped Gson JsonObject. With a version of 2
        // it serializes to {"interfaceVersion":2}.
        JsonObject body = new JsonObject();
        // Integer.valueOf boxes the int, because addProperty expects a Number.
        body.addProperty("interfaceVersion", Integer.valueOf(interfaceVersion));


        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").queryVoteRoute(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Ack ack) {
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(new Gson().toJson(ack));

                        // Only the exact string "01" counts as success. A code such as "1" or "00"
                        // goes to onFailure.
                        if (ack.getRespCode().equals("01")) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message alone is forwarded, so the exception type and stack trace
                        // are not visible to the callback.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }
}
