/*
 * Asks the QR-code app server about the user's new-card application and reports the outcome to a
 * NewCardApplyListener. The constructor parses the saved QR parameters once. queryNewCardApply
 * builds a Head from the login preferences and that parameter version and sends it with an empty
 * body. RxJava runs the call on io and delivers it on the main thread. A success code passes the
 * Ack's data on. Any other code passes the code and fields parsed from the whole Ack. A transport
 * error passes its message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewCardApplyRequest {
    public NewCardApplyRequest.NewCardApplyListener listener;

    /**
     * Replaced by the constructor's parse. Its parameter version is read on each query, so
     * parameters saved later need a new instance.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    /**
     * Throws ClassCastException if the Activity is not a ParentActivity.
     */
    public NewCardApplyRequest(Activity activity, NewCardApplyRequest.NewCardApplyListener listener) {
        this.listener = listener;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    public interface NewCardApplyListener{
        void onSuccess(JsonObject jsonObject);
        void onCardApplyFailed(String code, ArrayList<String> errorMessage);
        void onCardApplyError(String errorMessage);
    }

    public void queryNewCardApply(){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        // Because of observeOn(mainThread), all three listener methods run on the main thread
        // without runOnUiThread.
        QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                .queryCardNewApply(head, new Object())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Ack ack) {
                        // Only "01" is success. For example, code "03" goes to onCardApplyFailed
                        // with "03" and the list JsonUtils.parseAckFields builds from the Gson
                        // form of the full Ack.
                        if (ack.getRespCode().equals("01")){
                            listener.onSuccess(ack.getData());
                        }else{
                            listener.onCardApplyFailed(ack.getRespCode(),JsonUtils.parseAckFields(new Gson().toJson(ack)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage can return null.
                        listener.onCardApplyError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
