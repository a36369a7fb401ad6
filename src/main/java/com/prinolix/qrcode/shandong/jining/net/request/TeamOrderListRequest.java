package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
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

public class TeamOrderListRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback resultCallback;
    /**
     * The default "0" is always overwritten in the constructor, so the state sent is the caller's
     * string. A null argument would replace it with null.
     */
    private String orderState = "0";

    public TeamOrderListRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion, String orderState, ResultCallback resultCallback) {
        super(paramBean, loginPrefs, appVersion);
        this.orderState = orderState;
        this.resultCallback = resultCallback;
    }

    /**
     * Throws before any request is made if paramBean lacks its city QR parameter config. Uid and
     * token are taken from loginPrefs at this point.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        // The order state is sent as a String, unlike the int orderType of the delete request, and
        // it travels as an argument next to the head.
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").teamOrderList(head, interfaceVersion, orderState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Ack ack) {
                        // A null data payload yields the string "null" from Gson.
                        String s1 = new Gson().toJson(ack.getData());
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            resultCallback.onSuccess(s1);
                        } else {
                            resultCallback.onFailure(ack.getRespCode(), list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread through observeOn. The message passed on may be
                        // null.
                        resultCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }
}
