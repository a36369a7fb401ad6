/*
 * Sends a charge-money request for one face card ID to the AppServer through QrcodeRequest and
 * passes the result to a ChargeMoneyCallback on the UI thread. loadChargeMoney builds a Head from
 * the hosting ParentActivity's version name and its stored login uid and token, builds a
 * StudentCardSettingPostBody, and subscribes on a newly started thread. Gson turns the received
 * Ack back into JSON, and JsonUtils.parseAckFields splits that JSON into string fields before the
 * success callback sees them. Errors reach the failure callback as the throwable's message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.StudentCardSettingPostBody;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ChargeMoney {

    /**
     * Receives every outcome of loadChargeMoney. Both methods are called inside runOnUiThread, so
     * implementations may touch views directly.
     */
    public ChargeMoney.ChargeMoneyCallback callback;
    /**
     * Must be a ParentActivity. loadChargeMoney casts it to read the version, uid and token, and
     * any other Activity type makes that cast throw ClassCastException.
     */
    public Activity activity;


    public ChargeMoney(Activity activity, ChargeMoney.ChargeMoneyCallback callback) {
        this.callback = callback;
        this.activity = activity;

    }

    public interface ChargeMoneyCallback {
        void onChargeMoneySuccess(ArrayList<String> data);

        void onChargeMoneyFailed(String respMsg);
    }

    /**
     * Returns as soon as the worker thread starts, and the outcome arrives only through callback.
     * The uid and token are read when this method runs, so a login saved afterwards does not
     * change a request that is already built.
     */
    public void loadChargeMoney(String faceCardId) {

        Head hd = new Head();

        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        hd.setCityCode("03694610");
        hd.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());


        // The type value is fixed for every call; only faceCardId changes between requests.
        StudentCardSettingPostBody body = new StudentCardSettingPostBody();
        body.setType("46100537GJKZ09");
        body.setFaceCardId(faceCardId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .getStudentChargeMoney(hd, body)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Ack ack) {

                                // Serialization runs on whatever thread emits the Ack. Only the
                                // parsing and the callback are posted to the UI thread.
                                Gson gson = new Gson();
                                String data = gson.toJson(ack);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);
                                        callback.onChargeMoneySuccess(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage returns null for throwables created without a
                                        // message, so onChargeMoneyFailed can receive null.
                                        callback.onChargeMoneyFailed(th.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }).start();
    }

}
