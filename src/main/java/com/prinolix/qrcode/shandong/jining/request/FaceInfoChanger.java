/*
 * Sends a caller-built face information change request to the QR code server and reports the
 * parsed reply through FaceInfoChangeCallback. The constructor loads the stored QR parameters
 * once. changeFaceInfo2 fills only the Head, using the login preferences, the app version and the
 * parameter version, and then subscribes to the raw String response from a new thread. Both
 * outcomes are posted through activity.runOnUiThread, and parsing also happens there.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class FaceInfoChanger {

    /**
     * Changed is called for any reply, with no check of its response code. Error carries only the
     * throwable's message, which can be null.
     */
    public interface FaceInfoChangeCallback {
        void onFaceInfoChanged(ArrayList<String> response);
        void onFaceInfoError(String error);
    }

    public FaceInfoChangeCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, or the cast throws ClassCastException. The parameter
     * version used in the Head is fixed when this object is built.
     */
    public FaceInfoChanger(Activity activity, FaceInfoChangeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        
        ParentActivity parentActivity = (ParentActivity) activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), this.paramBean);
    }

    /**
     * The caller supplies the whole ChangeFaceInfoBody. The thread keeps the same object, so any
     * change the caller makes to it after this call may reach the request.
     */
    public void changeFaceInfo2(ChangeFaceInfoBody body) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // Each call starts a separate thread and ignores the Disposable, so the request cannot be
        // cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest
                        .Companion.getInstance("https://qrcode.example/AppServer/")
                        .changeFaceInfo(head, body)
                        .subscribe(new Observer<String>() {
                            @Override 
                            public void onSubscribe(Disposable d) {}
                            @Override 
                            public void onComplete() {}
                            @Override
                            public void onNext(String s) {
                                final String json = s;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply is parsed on the UI thread inside the posted
                                        // Runnable.
                                        ArrayList<String> response = JsonUtils.parseAckFields(json);
                                        callback.onFaceInfoChanged(response);
                                    }
                                });
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Errors are moved to the UI thread in the same way, because the
                                // observable may emit on the request thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFaceInfoError(e.getMessage());
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
