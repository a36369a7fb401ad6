package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryRouteRunListBody;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QueryRouteRunListRequest extends BaseRequest {
    private String routeId;
    private int interfaceVersion = 2;
    ResultCallback resultCallback;
    private String runDate;

    /**
     * routeId sits before appVersion and runDate after it, and all three are Strings. The compiler
     * cannot catch a mix-up, and each value is stored as given.
     */
    public QueryRouteRunListRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String routeId, String appVersion, String runDate, ResultCallback resultCallback) {
        super(paramBean, loginPrefs, appVersion);
        this.routeId = routeId;
        this.resultCallback = resultCallback;
        this.runDate = runDate;
    }

    /**
     * paramBean must have its city QR parameter config loaded, or this throws before a request is
     * made.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        QueryRouteRunListBody queryRouteRunList = new QueryRouteRunListBody();
        queryRouteRunList.setInterfaceVersion(interfaceVersion);
        queryRouteRunList.setRouteId(routeId);
        // runDate is sent exactly as passed in. No date formatting or validation happens here, so
        // callers supply the form the server expects.
        queryRouteRunList.setRunDate(runDate);
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").queryRouteRunList(head, queryRouteRunList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // Gson serializes a null payload to the string "null", which onSuccess
                        // would then receive.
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
                        // Runs on the main thread because of observeOn. Only the message is passed
                        // on, and it may be null.
                        resultCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
