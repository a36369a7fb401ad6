/*
 * Loads student card information for the logged-in user and passes the parsed response fields to a
 * CardInfoCallback on the UI thread. loadCardInfo fills a Head with the app ID, version, city code
 * and the stored uid and token, sends the same uid in a StudentCardPostBody, and subscribes on a
 * new thread. The emitted Ack is serialized back to JSON with Gson on the emitting thread, then
 * parsed by JsonUtils.parseAckFields on the UI thread. Errors reach onCardInfoFailed as their
 * message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StudentCardInfo2 {
    /**
     * Both callback methods are called inside runOnUiThread.
     */
    public CardInfoCallback callback;
    /**
     * Must be a ParentActivity; loadCardInfo casts it, and any other Activity type throws
     * ClassCastException.
     */
    public Activity activity;


    public StudentCardInfo2(Activity activity, CardInfoCallback callback) {
        this.callback = callback;
        this.activity = activity;

    }

    public interface CardInfoCallback {
        void onCardInfoSuccess(ArrayList<String> data);

        void onCardInfoFailed(String respMsg);
    }

    /**
     * Sends no current time and no param version, and reads nothing from sharePreferenceParam.
     * Returns immediately, and the outcome arrives through callback.
     */
    public void loadCardInfo() {

        Head hd = new Head();

        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        hd.setCityCode("03694610");
        hd.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());


        StudentCardPostBody body = new StudentCardPostBody();
        body.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());

        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .getStudentCardsInfo(hd, body)
                        .subscribe(new Observer<Ack>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Ack data) {

                                // Serializing gives parseAckFields a String, the same argument
                                // type that the String-based requests in this package pass to it
                                // directly.
                                Gson gson = new Gson();
                                String gson2 = gson.toJson(data);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(gson2);
                                        // Every emitted Ack is reported as success; respCode is
                                        // not checked here, so it must be read from the parsed
                                        // fields.
                                        callback.onCardInfoSuccess(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message may be null if the throwable carries none.
                                        callback.onCardInfoFailed(th.getMessage());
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
