/*
 * Requests the QR parameter configuration from the AppServer and passes the parsed response fields
 * to a LoadQrParamCallback on the UI thread. loadQrParam2 sends a Head that holds only the app ID,
 * app version and city code. The body carries a request number taken from a fresh random UUID. The
 * call is subscribed on a new thread: a String response is split by JsonUtils.parseAckFields, and
 * an error is reported by its message.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.UUID;

public class LoadQrParam {
    /**
     * Both callback methods run inside runOnUiThread.
     */
    public LoadQrParamCallback callback;
    public Activity activity;


    public LoadQrParam(Activity activity, LoadQrParamCallback callback) {
        this.callback = callback;
        this.activity = activity;

    }

    public interface LoadQrParamCallback {
        void onLoadqrcodeparamSucces(ArrayList<String> data);
        void onLoadqrcodeparamFaild(String respMsg);
    }

    /**
     * Needs no uid, token, current time or param version, and reads nothing from
     * sharePreferenceParam. Returns right after starting the worker thread.
     */
    public void loadQrParam2() {
        Head hd = new Head();
        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setCityCode("03694610");

        LoadQrParamConfigRequestBody body = new LoadQrParamConfigRequestBody();
        // A new UUID is drawn on every call, so each request, including a retry, carries its own
        // request number.
        body.setRequestNo(UUID.randomUUID().toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .loadQrParam(hd, body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The response already arrives as a String, so it goes
                                        // straight to parseAckFields with no Gson step.
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);
                                        callback.onLoadqrcodeparamSucces(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message can be null when the throwable carries none.
                                        callback.onLoadqrcodeparamFaild(th.getMessage());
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
