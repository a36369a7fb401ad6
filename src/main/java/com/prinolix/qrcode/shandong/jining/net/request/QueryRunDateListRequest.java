package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryRunDateListBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QueryRunDateListRequest extends BaseRequest {
    private int interfaceVersion = 2;
    /**
     * This uses RunDateListCallback rather than the shared ResultCallback, so callers must
     * implement this nested interface.
     */
    private RunDateListCallback callback;
    private String routeId;
    private String month;
    private String showType;

    /**
     * routeId, month and showType follow appVersion in that order, all as Strings. A swap compiles
     * silently and sends the values under the wrong body fields.
     */
    public QueryRunDateListRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion,String routeId,String month,String showType, RunDateListCallback callback) {
        super(paramBean, loginPrefs, appVersion);
        this.callback = callback;
        this.routeId = routeId;
        this.month = month;
        this.showType = showType;
    }

    /**
     * Fails with an exception before sending if paramBean has no city QR parameter config. Uid and
     * token are taken from loginPrefs at call time.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(this.paramBean.getCityQrParamConfig().getParamVersion());
        // month, routeId and showType are copied as given strings. This class neither checks nor
        // reformats them.
        QueryRunDateListBody queryRunDateListBody = new QueryRunDateListBody();
        queryRunDateListBody.setInterfaceVersion(interfaceVersion);
        queryRunDateListBody.setMonth(month);
        queryRunDateListBody.setRouteId(routeId);
        queryRunDateListBody.setShowType(showType);
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").queryRunDateList(head, queryRunDateListBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // A null data payload becomes the text "null".
                        String s = new Gson().toJson(ack.getData());
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            callback.onSuccess(s);
                        } else {
                            callback.onFailure(ack.getRespCode(), list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to onRunDateListError, which takes the place of onError here. Only the
                        // message, possibly null, is passed on.
                        callback.onRunDateListError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Mirrors ResultCallback's three outcomes as a distinct type, so instances of the two
     * interfaces are not interchangeable.
     */
    public interface RunDateListCallback {//查询班线有运营班次的日期列表
        void onSuccess(String data);

        void onRunDateListError(String errorMsg);

        void onFailure(String respCode,  ArrayList<String> ackData);
    }


}
