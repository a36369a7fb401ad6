package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryRouteDetailBody;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QueryRouteDetailRequest extends BaseRequest {
    private String routeId;
    ResultCallback resultCallback;
    private int interfaceVersion = 2;

    /**
     * In this constructor routeId comes before appVersion. Both are Strings, so passing them in
     * the other order compiles but sends the version as the route id.
     */
    public QueryRouteDetailRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs,String routeId,String appVersion,ResultCallback resultCallback) {
        super(paramBean,loginPrefs,appVersion);
        this.routeId = routeId;
        this.resultCallback = resultCallback;
    }

    /**
     * Needs a paramBean whose city QR parameter config is loaded. Uid and token come from
     * loginPrefs at this moment.
     */
    public void execute(){
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        QueryRouteDetailBody body = new QueryRouteDetailBody();
        body.setInterfaceVersion(interfaceVersion);
        body.setRouteId(routeId);
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                .queryRouteDetail(head, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // A null data payload becomes the string "null" through Gson.
                        String s = new Gson().toJson(ack.getData());
                        // Built from the whole Ack turned into JSON, so onFailure sees the
                        // response fields beyond the data payload.
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")){
                            resultCallback.onSuccess(s);
                        }else {
                            resultCallback.onFailure(ack.getRespCode(),list);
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
