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

public class TeamOrderDeleteRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback resultCallback;
    /**
     * The initializer 0 is replaced by the constructor argument in every instance, so the value
     * sent is always the caller's.
     */
    private int orderType = 0;

    public TeamOrderDeleteRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion, int orderType, ResultCallback resultCallback) {
        super(paramBean, loginPrefs, appVersion);
        this.orderType = orderType;
        this.resultCallback = resultCallback;
    }

    /**
     * paramBean must hold its city QR parameter config, or this throws before anything is sent.
     * The login values are read from loginPrefs now.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        // interfaceVersion and orderType go as separate arguments next to the head; this endpoint
        // takes no body object.
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").teamOrderDelete(head, interfaceVersion, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Ack ack) {
                        // Gson serializes a null payload to "null", and onSuccess receives that
                        // string.
                        String s1 = new Gson().toJson(ack.getData());
                        // Parsed from the whole Ack so that onFailure gets every response field,
                        // not only the data.
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            resultCallback.onSuccess(s1);
                        } else {
                            resultCallback.onFailure(ack.getRespCode(), list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }
}
