/*
 * Submits a card-careful application with the user's type, name, ID card, card number, image URL
 * and phone, then reports the server's parsed reply through a callback on the UI thread. The
 * constructor loads the city QR parameter bean from the activity's stored parameter info. submit()
 * builds a head from fixed app and city values, the activity version name, the stored uid and
 * token and that bean's parameter version, copies its six arguments into the body, and subscribes
 * to QrcodeRequest.cardCareful from a new thread. Each emitted string is parsed by
 * JsonUtils.parseAckFields for onSubmitResult, and an error's message goes to onSubmitError.
 */
package com.prinolix.qrcode.shandong.jining.cardcareful;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CardCarefulSubmitter {
    /**
     * Replaced in the constructor by the parsed parameter info; submit() needs its city parameter
     * config to set the parameter version in the head.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    /**
     * Both methods run on the UI thread, because every result and error is posted through
     * runOnUiThread.
     */
    public interface Callback2 {
        void onSubmitError(String msg);
        void onSubmitResult(ArrayList<String> list);
    }

    public Callback2 callback;
    public Activity activity;

    /**
     * The activity is cast to ParentActivity here and in submit(), so it must be one or the cast
     * throws ClassCastException.
     */
    public CardCarefulSubmitter(Activity activity, Callback2 callback) {
        this.callback = callback;
        this.activity = activity;
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    /**
     * Each argument is copied into the body exactly as passed, so null or empty values reach the
     * request unchanged; imagaUrl fills the body's image URL field.
     */
    public void submit(String type, String name, String IDCard, String cardNo, String imagaUrl, String phone) {
        // 准备请求参数
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");                            // 应用标识
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName()); // 应用版本代码
        head.setCityCode("03694610");                                 // 地市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());                     // 用户ID
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());                  // 用户令牌
        head.setCityQrParamVersion(qrcodeParam.getCityQrParamConfig().getParamVersion());  // 公交地市参数表版本

        // The body is built before the thread starts, so the worker sends the values as they were
        // at call time.
        final CardCarefulRequestBody body = new CardCarefulRequestBody();
        //可根据需求，自定义填充业务数据
        body.setType(type);
        body.setName(name);
        body.setIDCard(IDCard);
        body.setCardNo(cardNo);
        body.setImageUrl(imagaUrl);
        body.setPhone(phone);

        // The request is subscribed from a new thread so submit() returns immediately; the
        // effectively final head and body are shared into the runnable.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .cardCareful(head, body)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(final String s) {
                                // 切回主线程解析返回数据并回调
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply is parsed on the main thread inside the posted
                                        // runnable, then handed straight to onSubmitResult.
                                        ArrayList<String> list = JsonUtils.parseAckFields( s );
                                        callback.onSubmitResult( list );
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the error message reaches the callback, and it can
                                        // be null when the throwable carries none.
                                        callback.onSubmitError(e.getMessage());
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
