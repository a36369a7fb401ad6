/*
 * Fetches the logged-in user's ticket list and hands the result to the shared ResultCallback.
 * queryUserTickets builds a Head from the login preferences and param config, sends a body holding
 * only the interface version, and subscribes to queryUserTicketList. The network work happens on
 * an IO thread while the callback runs on the main thread. Response code "01" produces onSuccess
 * with the data as a JSON string. Other codes produce onFailure with the code and field names, and
 * stream errors produce onError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketListBody;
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
 * 用户票卡列表查询
 */
public class QueryUserTicketsRequest extends BaseRequest {
    private int interfaceVersion=2;
    /**
     * This field is package-private and is set once in the constructor. It receives all three
     * outcomes of the request.
     */
    ResultCallback callback;
    public QueryUserTicketsRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, ResultCallback callback, String appVersion) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.callback=callback;
    }

    /**
     * The body carries no filter, only the interface version. The user is identified only through
     * the head's uid and token.
     */
    public void queryUserTickets() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        QueryUserTicketListBody body = new QueryUserTicketListBody();
        body.setInterfaceVersion(interfaceVersion);

        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").queryUserTicketList(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // Gson writes a null data field as the text "null", so onSuccess always
                        // gets a non-null string, even when the payload is empty.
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
                        // Transport and parsing failures end up here rather than in onFailure,
                        // with only the exception message passed on.
                        callback.onError(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });
    }
}
