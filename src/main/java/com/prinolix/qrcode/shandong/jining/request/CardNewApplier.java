/*
 * Sends a new-card application to the QR-code server and reports the outcome through a
 * CardNewCallback. The constructor reads the stored QR parameter configuration once. Each
 * applyCardNew call builds a fresh request head from that configuration and from the login store.
 * It then subscribes with the network work on the RxJava io scheduler and the callbacks on the
 * Android main thread. The Activity passed in must be a ParentActivity, because each step casts it
 * to reach version, preference and login data.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.CardNewApplyRequstBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.DateUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CardNewApplier {
    private Context context;
    private CardNewCallback callback;
    /**
     * Replaced in the constructor by the parsed stored parameters, so a later change to the stored
     * values is not seen by this instance; the head's parameter version comes from this copy on
     * every call.
     */
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    public CardNewApplier(Activity context, CardNewCallback callback) {
        this.context = context;
        this.callback = callback;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) context).sharePreferenceParam.getParamInfos(), paramBean);
    }
    public void applyCardNew(CardNewApplyRequstBody body){
        Head head=new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)context).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)context).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)context).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        // observeOn puts onNext and onError on the main thread, so the callback may touch views
        // directly.
        QrcodeRequest.Companion.getInstance("https://miniqrcode.transit.example/AppServer/").cardNewApply(head,body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Ack>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Ack ack) {
                // Only respCode "01" counts as success; any other code goes to onCardNewFailed
                // with the code and the fields parsed from the whole ack after it is serialized
                // back to JSON with Gson.
                if (ack.getRespCode().equals("01")) {
                    callback.onCardNewSuccess(ack.getData());
                } else {
                    callback.onCardNewFailed(ack.getRespCode(),JsonUtils.parseAckFields(new Gson().toJson(ack)));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onCardNewError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public interface CardNewCallback{
        void onCardNewSuccess(JsonObject data);
        void onCardNewFailed(String respCode,ArrayList<String> ackArray);
        void onCardNewError(String errMsg);
    }
}
