/*
 * Asks the QR-code app server for the available card types and reports the outcome to a
 * CardTypeListener. Saved QR parameters are parsed once in the constructor. queryCardType builds
 * an authenticated Head from them and from the login preferences. RxJava runs the call on the io
 * scheduler and delivers it on the Android main thread. A success code passes the Ack's data on.
 * Any other code passes the code plus fields parsed from the whole Ack. A transport error passes
 * only the exception message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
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

public class CardTypeRequest {
    private CardTypeRequest.CardTypeListener listener;
    /**
     * Typed as Context but it must be a ParentActivity, because queryCardType casts it for the
     * version and the login values.
     */
    private Context context;
    /**
     * Replaced by the constructor's parse. The parameter version comes from that one parse, so
     * parameters saved later are not seen by this instance.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public CardTypeRequest(Activity context, CardTypeRequest.CardTypeListener listener) {
        this.context = context;
        this.listener = listener;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) context).sharePreferenceParam.getParamInfos(),paramBean);
    }
    public interface CardTypeListener{
        void onFailure(String code, ArrayList<String> errorMessage);
        void onSuccess(JsonObject jsonObject);
        void onCardTypeError(String errorMessage);
    }
    public void queryCardType(){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)context).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)context).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)context).sharePreferenceLogin.getToken());
        head.setCurrentTime(DateUtil.getNowTimeString());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        final Object requestBody = new Object();
        // subscribeOn(io) and observeOn(mainThread) do here what the bare thread plus
        // runOnUiThread do in the other requests, so every listener method already runs on the
        // main thread.
        QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
            .cardType(head,requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Ack>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Ack ack) {
                    // Only "01" is success. For example, a reply with code "02" goes to onFailure
                    // with "02" and the list that JsonUtils.parseAckFields builds from the Ack
                    // re-serialised by Gson.
                    if (ack.getRespCode().equals("01")){
                        listener.onSuccess(ack.getData());
                    }else{
                        listener.onFailure(ack.getRespCode(),JsonUtils.parseAckFields(new Gson().toJson(ack)));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures bypass onFailure. getMessage can be null.
                    listener.onCardTypeError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
