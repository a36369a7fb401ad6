/*
 * Unlocks the ticket order identified by a pre-order id and reports the outcome through
 * UnlockTicketCallback. The constructor stores the pre-order id and callback. unlockTicket builds
 * a Head from the login preferences and param config, sends a body with the interface version and
 * pre-order id, and subscribes to unLockTicket. The request runs on an IO thread and the callbacks
 * return on the main thread. Code "01" triggers onUnlockSucceeded, other codes trigger
 * onUnlockFailed with the code and field names, and errors trigger onUnlockError.
 */
package com.prinolix.qrcode.shandong.jining.net.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.UnLockTicketBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 用户解锁订单
 */
public class UnlockTicketRequest extends BaseRequest {
    private int interfaceVersion=2;
    private UnlockTicketCallback callback;
    /**
     * This is the id of the order to unlock. It is sent unchanged, and nothing here checks it.
     */
    private String preOrderId;
    public UnlockTicketRequest(LoadQrcodeParamBean loadQrcodeParamBean, SharePreferenceLogin loginPrefs, String appVersion, String preOrderId, UnlockTicketCallback callback) {
        super(loadQrcodeParamBean, loginPrefs, appVersion);
        this.preOrderId=preOrderId;
        this.callback=callback;
    }
    /**
     * Every call sends a new unlock request. Calling it twice for the same pre-order id sends two
     * requests.
     */
    public void unlockTicket() {
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setAppVersion(appVersion);
        head.setCityCode("03694610");
        head.setUid(loginPrefs.getUid());
        head.setToken(loginPrefs.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        UnLockTicketBody body = new UnLockTicketBody();
        body.setInterfaceVersion(interfaceVersion);
        body.setPreOrderId(preOrderId);

        QrcodeRequest.Companion.getInstance("https://miniqrcode.example/AppServer/").unLockTicket(head, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Ack ack) {
                        // The data is serialized to JSON text before branching. A null payload
                        // becomes the string "null".
                        String data = new Gson().toJson(ack.getData());
                        ArrayList<String> repeatFieldNames = JsonUtils.parseAckFields(  new Gson().toJson(ack));

                        if ( ack.getRespCode().equals("01")) {
                            callback.onUnlockSucceeded(data);
                        } else {
                            callback.onUnlockFailed(ack.getRespCode(), repeatFieldNames);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the exception message is forwarded, and it can be null.
                        callback.onUnlockError(e.getMessage());

                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * 解锁票回调方法
     */
    public interface UnlockTicketCallback {
        void onUnlockError(String msg);

        void onUnlockSucceeded(String data);

        void onUnlockFailed(String respCode, ArrayList<String> repeatFieldNames);
    }
}
