/*
 * Asks the server to refund one ticket and reports the outcome through RefundCallback. The
 * constructor stores the ticket id and callback. refundTicket2 builds a Head from the login
 * preferences and param config, adds a body with the phone number, interface version and ticket
 * id, and subscribes to refundTicket. The network call runs on an IO thread and the callbacks run
 * on the main thread. Code "01" means refunded, any other code means a failure with field names,
 * and a stream error reports only its message.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.RefundTicketBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 退款
 */
public class RefundTicketRequest extends BaseRequest {
    /**
     * Passed to the body unchanged. Nothing here checks it, so an empty or null id reaches the
     * request as given.
     */
    private String ticketId;
    private RefundCallback callback;
    public RefundTicketRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, RefundCallback callback, String appVersion, String ticketId) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.ticketId=ticketId;
        this.callback=callback;
    }

    public void refundTicket2() {
        Head head=new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        RefundTicketBody body = new RefundTicketBody();
        body.setPhoneNum(loginPrefs.getLoginPhone());
        // The version is written as the literal 2 because this class has no interfaceVersion
        // field.
        body.setInterfaceVersion(2);
        body.setTicketId(ticketId);

        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").refundTicket(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // The data is serialized even when the refund fails, and the field names
                        // are built even when it succeeds. Each branch uses only one of the two.
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(  new Gson().toJson(ack));

                        if ( ack.getRespCode().equals("01")) {
                            callback.onRefundSucceeded(data);
                        } else {
                            callback.onRefundFailed(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onRefundErrored(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });

    }

    /**
     * 退款异步回调方法
     */
    public interface RefundCallback {
        void onRefundSucceeded(String data);

        void onRefundFailed(String respCode, ArrayList<String> repeatFieldNames);

        void onRefundErrored(String msg);
    }
}
