package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.LockTicketBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LockTicketRequest extends BaseRequest {
    private String routeRunId;
    private int interfaceVersion = 2;
    private String ticketNum;
    private String startStation;
    private String endStation;

    private LockTicketCallback callback;

    /**
     * All five strings are stored unchanged. routeRunId, ticketNum, startStation and endStation
     * follow appVersion in that order, and the callback comes last, so swapping two strings
     * compiles but sends wrong values.
     */
    public LockTicketRequest(LoadQrcodeParamBean paramBean, SharePreferenceLogin loginPrefs, String appVersion, String routeRunId, String ticketNum, String startStation,String endStation, LockTicketCallback callback) {
        super(paramBean, loginPrefs, appVersion);
        this.routeRunId = routeRunId;
        this.callback = callback;
        this.ticketNum = ticketNum;
        this.startStation = startStation;
        this.endStation = endStation;
    }

    /**
     * paramBean must already hold its city QR parameter config, or this throws before the body is
     * built or anything is sent.
     */
    public void execute() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        LockTicketBody lockTicketBody = new LockTicketBody();
        lockTicketBody.setInterfaceVersion(interfaceVersion);
        lockTicketBody.setRouteRunId(routeRunId);
        lockTicketBody.setTicketNum(ticketNum);
        // The phone number is read from loginPrefs when execute runs, so it matches the login
        // current at send time rather than at construction.
        lockTicketBody.setPhoneNum(loginPrefs.getLoginPhone());
        lockTicketBody.setStartStation(startStation);
        lockTicketBody.setEndStation(endStation);
        QrcodeRequest.Companion.getInstance("https://api.example/AppServer/").lockTicket(head, lockTicketBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // Gson writes a null data payload as the text "null", which onSuccess then
                        // receives.
                        String s = new Gson().toJson(ack.getData());
                        // Parsed from the full Ack serialized to JSON, so onFailure gets the
                        // response's fields and not only its data.
                        ArrayList<String> list = JsonUtils.parseAckFields(new Gson().toJson(ack));
                        if (ack.getRespCode().equals("01")) {
                            callback.onSuccess(s);
                        } else {
                            callback.onFailure(ack.getRespCode(), list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to onLockTicketError, which takes the place of onError in this
                        // interface. The message may be null.
                        callback.onLockTicketError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * This is a separate type from ResultCallback even though it has the same three outcomes, so a
     * ResultCallback implementation cannot be passed to this request.
     */
    public interface LockTicketCallback {//锁票
        void onSuccess(String data);

        void onLockTicketError(String e);

        void onFailure(String respCode, ArrayList<String> ackData);
    }
}
