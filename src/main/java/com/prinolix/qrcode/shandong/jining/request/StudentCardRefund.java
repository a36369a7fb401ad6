/*
 * Sends a refund request for a face card ID and an order ID to the AppServer and returns the
 * parsed response fields to a RefundCallback on the UI thread. refund fills a Head with the app
 * ID, version, city code and the stored uid and token, puts both IDs into a StudentCardRefundBody,
 * and subscribes on a new thread. The String response is parsed with JsonUtils.parseAckFields and
 * delivered as success; any error is delivered as its message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.StudentCardRefundBody;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StudentCardRefund {
    /**
     * Both callback methods run inside runOnUiThread, so implementations may update views.
     */
    public StudentCardRefund.RefundCallback callback;
    public Activity activity;


    public StudentCardRefund(Activity activity, StudentCardRefund.RefundCallback callback) {
        this.callback = callback;
        this.activity = activity;

    }

    public interface RefundCallback {
        void onRefundSuccess(ArrayList<String> data);
        void onRefundFailed(String respMsg);
    }

    /**
     * Both IDs are sent unchanged and unchecked, with no current time or param version in the
     * header. Returns immediately.
     */
    public void refund(String faceCardId, String orderId) {

        Head hd = new Head();

        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        hd.setCityCode("03694610");
        hd.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());


        StudentCardRefundBody body = new StudentCardRefundBody();
        body.setFaceCardId(faceCardId);
        body.setOrderId(orderId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .studentChargerefund(hd,body)
                        .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every emitted String goes to onRefundSuccess, so a refusal
                                // reported by the server must be read from the parsed fields.
                                ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);
                                callback.onRefundSuccess(mAckFields);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable th) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The throwable's message is passed on and can be null.
                                callback.onRefundFailed(th.getMessage());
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
