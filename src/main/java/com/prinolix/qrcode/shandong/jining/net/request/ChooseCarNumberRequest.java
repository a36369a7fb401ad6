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

public class ChooseCarNumberRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback resultCallback;

    public ChooseCarNumberRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion, ResultCallback resultCallback) {
        super(paramBean, loginPrefs, appVersion);
        this.resultCallback = resultCallback;
    }

    /**
     * Requires paramBean to hold its city QR parameter config, because the version is read from it
     * before anything is sent. Uid and token are read from loginPrefs now, not at construction, so
     * they reflect the login at send time.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        // The interface version travels as its own argument next to the head; this endpoint takes
        // no body object.
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").chooseCarNumber(head, interfaceVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // Gson renders the data payload as a JSON string, and a null payload
                        // becomes the four-character text "null".
                        String s = new Gson().toJson(ack.getData());
                        // The whole Ack is serialized and split into fields so that onFailure can
                        // pass them on together with the code.
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            resultCallback.onSuccess(s);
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
