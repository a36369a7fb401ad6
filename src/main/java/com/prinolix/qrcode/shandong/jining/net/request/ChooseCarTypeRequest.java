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

public class ChooseCarTypeRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback resultCallback;

    public ChooseCarTypeRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion, ResultCallback resultCallback) {
        super(paramBean, loginPrefs, appVersion);
        this.resultCallback = resultCallback;
    }

    /**
     * Throws before any request is made if paramBean has no city QR parameter config. The login
     * values are taken from loginPrefs when this runs.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").chooseCarType(head, interfaceVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // A null data payload is serialized by Gson as the string "null" and still
                        // passed to onSuccess when the code matches.
                        String s = new Gson().toJson(ack.getData());
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            resultCallback.onSuccess(s);
                        } else {
                            resultCallback.onFailure(ack.getRespCode(), list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is forwarded, and it can be null for exceptions created
                        // without one.
                        resultCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
