/*
 * Creates or updates a team order and reports the outcome through ResultCallback. The constructor
 * takes a ready-made TeamOrderBody from the caller, and submitTeamOrder sends that object as the
 * request body. The order's id picks the call: teamOrder when the id is 0, teamOrderUpdate
 * otherwise. Both calls share the same Head, built from the login preferences and param config,
 * and the same threading: an IO thread for the request and the main thread for the callbacks. Both
 * observers handle the response the same way. Code "01" goes to onSuccess with the serialized
 * data, other codes go to onFailure, and errors go to onError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.TeamOrderBody;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 组队下单
 */
public class TeamOrderRequest extends BaseRequest {
    /**
     * This field is never copied into teamOrder. The interface version sent is whatever value the
     * caller set on the body.
     */
    private int interfaceVersion = 2;
    ResultCallback callback;
    /**
     * The field holds the caller's own object, not a copy, so its fields must be complete before
     * submitTeamOrder is called.
     */
    TeamOrderBody teamOrder;

    public TeamOrderRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, TeamOrderBody teamOrder, ResultCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.callback = callback;
        this.teamOrder = teamOrder;
    }

    /**
     * Exactly one of the two calls below is subscribed for each invocation, chosen by the id at
     * the moment of the call.
     */
    public void submitTeamOrder() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        //id为0时新建订单，否则更新订单
        if (teamOrder.getId() == 0) {
            // For an id of 0 the order goes to the creation call. The same body object is sent
            // with no changes.
            QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").teamOrder(head, teamOrder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Ack>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onNext(Ack ack) {
                            String data = new Gson().toJson(ack.getData());
                            ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(new Gson().toJson(ack));

                            // The success result does not say whether an order was created or
                            // updated. Callers that need to know must remember which id they sent.
                            if (ack.getRespCode().equals("01")) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailure(ack.getRespCode(), repeatFieldNames);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError(e.getMessage());

                        }

                        @Override
                        public void onComplete() { }
                    });
        }else {
            // Any non-zero id selects the update call. For example, an id of 42 is sent to
            // teamOrderUpdate, and so is a negative id.
            QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").teamOrderUpdate(head, teamOrder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Ack>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onNext(Ack ack) {
                            String data = new Gson().toJson(ack.getData());
                            ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(new Gson().toJson(ack));

                            // This branch is handled the same way as the create branch, so changes
                            // to response handling must be made in both observers.
                            if (ack.getRespCode().equals("01")) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailure(ack.getRespCode(), repeatFieldNames);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error from either call reaches the same onError, with no sign of
                            // which endpoint failed.
                            callback.onError(e.getMessage());

                        }

                        @Override
                        public void onComplete() { }
                    });
        }


    }
}
