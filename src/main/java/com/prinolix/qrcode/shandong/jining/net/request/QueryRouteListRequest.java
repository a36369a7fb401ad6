package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.CustomQueryRouteBody;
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

public class QueryRouteListRequest extends BaseRequest {

    ResultCallback resultCallback;
    private String startStation;
    private String endStation;

    /**
     * Argument order differs from the other requests: stations come first and appVersion comes
     * last. The appVersion assignment has the same effect as the one in the superclass
     * constructor.
     */
    public QueryRouteListRequest(String startStation, String endStation, LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, ResultCallback resultCallback, String appVersion) {
        super(paramBean, loginPrefs, appVersion);
        this.resultCallback = resultCallback;
        this.appVersion = appVersion;
        this.startStation = startStation;
        this.endStation = endStation;
    }

    /**
     * Throws before sending if paramBean lacks its city QR parameter config. The login values are
     * read from loginPrefs here, not when the object was built.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        CustomQueryRouteBody customQueryRouteBody = new CustomQueryRouteBody();
        // The interface version is written as the literal 2 because this class has no
        // interfaceVersion field.
        customQueryRouteBody.setInterfaceVersion(2);
        customQueryRouteBody.setStartStation(startStation);
        customQueryRouteBody.setEndStation(endStation);
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                .queryRouteList(head, customQueryRouteBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // The whole Ack is serialized with Gson and split into a list of strings,
                        // which serves both branches below.
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            // Passes index 2 of the parsed list, so for a list of [a, b, c, d] the
                            // callback receives c. The list needs at least three entries,
                            // otherwise get throws IndexOutOfBoundsException inside onNext.
                            resultCallback.onSuccess(list.get(2));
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
