/*
 * Submits a phone number and check code to the AppServer's login call and returns the parsed
 * response fields to a LoginCallback on the UI thread. The constructor parses the stored QR
 * parameter JSON into paramBean. Its param version goes into the header along with the app ID, app
 * version and city code; no uid or token is sent. login2 builds the LoginRequestBody and
 * subscribes on a new thread. It then posts either the parsed String response or the error message
 * back through runOnUiThread.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * @Description: 用户登录接口
 */
public class Login {
    /**
     * Holds the constructor-time snapshot of the stored parameters; later changes to
     * sharePreferenceParam are not reflected here.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public LoginCallback callback;
    public Activity activity;


    public Login(Activity activity, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // The activity must be a ParentActivity whose stored parameter JSON yields a
        // CityQrParamConfig, because login2 dereferences that config without a check.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    public interface LoginCallback {
        void onLoginSuccess(ArrayList<String> data);

        void onLoginFailed(String respMsg);
    }

    /**
     * Both arguments are put into the body as given, with no null or empty check. Returns
     * immediately, and the callback carries the outcome.
     */
    public void login2(String phoneNum, String checkCode) {

        Head hd = new Head();
        hd.setAppId("YOUR_APP_ID");
        hd.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        hd.setCityCode("03694610");

        hd.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        LoginRequestBody body = new LoginRequestBody();
        body.setCheckCode(checkCode);
        body.setPhoneNum(phoneNum);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .login(hd, body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String data) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Every emitted String is reported as success, so any
                                        // failure status from the server has to be read from the
                                        // parsed fields.
                                        ArrayList<String> mAckFields = JsonUtils.parseAckFields(data);
                                        callback.onLoginSuccess(mAckFields);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable th) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Receives the throwable's message, which may be null.
                                        callback.onLoginFailed(th.getMessage());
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
