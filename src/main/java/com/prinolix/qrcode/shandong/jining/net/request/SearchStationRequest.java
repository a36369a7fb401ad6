/*
 * Searches stations or routes by name and type, then returns the result through ResultCallback.
 * The constructor stores the search name, search type and callback. searchStations builds the
 * common Head from the login preferences and param config, copies the search terms into a
 * SearchStationOrRouteBody, and subscribes to searchStation. The network call runs on an IO thread
 * and the callback runs on the main thread. Code "01" sends the data JSON to onSuccess, other
 * codes send the code and field names to onFailure, and errors go to onError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.SearchStationOrRouteBody;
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
 * 站点搜索
 */
public class SearchStationRequest extends BaseRequest {
    private int interfaceVersion = 2;
    ResultCallback callback;
    /**
     * The name and type are sent as given, without trimming or checks. The values the type accepts
     * are decided outside this class.
     */
    private String searchName;
    private String searchType;

    public SearchStationRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, String searchName, String searchType, ResultCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.callback = callback;
        this.searchName = searchName;
        this.searchType = searchType;
    }

    /**
     * Each call sends a new request, so calling this again with the same object repeats the same
     * search.
     */
    public void searchStations() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        SearchStationOrRouteBody body = new SearchStationOrRouteBody();
        body.setInterfaceVersion(interfaceVersion);
        body.setSearchName(searchName);
        body.setSearchType(searchType);


        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").searchStation(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // For example, a data list of two stations arrives in onSuccess as one
                        // JSON array string holding both entries.
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(  new Gson().toJson(ack));

                        if ( ack.getRespCode().equals("01")) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception in the chain, including one thrown inside onNext before a
                        // callback runs, ends up here as its message.
                        callback.onError(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });
    }
}
