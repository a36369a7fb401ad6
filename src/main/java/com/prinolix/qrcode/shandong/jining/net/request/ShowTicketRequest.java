/*
 * Requests the display of one ticket by id and reports the outcome through ShowTicketCallback. The
 * constructor keeps the ticket id and callback. showTicket2 builds a Head from the login
 * preferences and param config, sends a body with the interface version and ticket id, and
 * subscribes to showTicket. The request runs on an IO thread, so the main thread is not blocked,
 * and the callbacks come back on the main thread. Code "01" leads to onShowTicketSucceeded, other
 * codes lead to onShowTicketFailed, and errors lead to onShowTicketError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.ShowTicketBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 显示票卡
 */
public class ShowTicketRequest extends BaseRequest {
    private int interfaceVersion = 2;
    private ShowTicketCallback callback;
    /**
     * This is the ticket that showTicket2 asks for. It is fixed for the life of this object, so
     * showing another ticket needs a new instance.
     */
    private String ticketId;

    public ShowTicketRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, String ticketId, ShowTicketCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.ticketId = ticketId;
        this.callback = callback;
    }

    /**
     * The head values are read at call time. A token stored after this object was built is still
     * used.
     */
    public void showTicket2() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        ShowTicketBody body = new ShowTicketBody();
        body.setInterfaceVersion(interfaceVersion);
        body.setTicketId(ticketId);

        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").showTicket(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // The success payload is passed to the caller as a JSON string. Turning it
                        // into a ticket object is left to the callback.
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(  new Gson().toJson(ack));

                        if ( ack.getRespCode().equals("01")) {
                            callback.onShowTicketSucceeded(data);
                        } else {
                            callback.onShowTicketFailed(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onShowTicketError(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });

    }

    /**
     * The success, failure and error callbacks for showing a ticket. The failure callback gets
     * both the response code and the field-name list built from the full ack.
     */
    public interface ShowTicketCallback {
        void onShowTicketSucceeded(String data);

        void onShowTicketFailed(String respCode, ArrayList<String> repeatFieldNames);

        void onShowTicketError(String msg);
    }
}
