/*
 * Sends a card-careful query for the logged-in user and returns the parsed reply through a
 * callback on the UI thread. The constructor loads the city QR parameter bean from the activity's
 * stored parameter info. query() then builds a request head from fixed app and city values, the
 * activity's version name, the stored uid and token, and that bean's parameter version, and
 * subscribes to QrcodeRequest.queryCardCareful from a new thread. Each emitted string goes through
 * JsonUtils.parseAckFields into onCardsLoaded, and an error's message goes into onQueryError.
 */
package com.prinolix.qrcode.shandong.jining.cardcareful;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CardCarefulQuery {
    /**
     * Starts as an empty bean and is replaced in the constructor; query() reads its city parameter
     * config, so the stored parameter info must already hold one.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    /**
     * Both methods are invoked only through activity.runOnUiThread, so implementations may touch
     * views directly.
     */
    public interface Callback2 {
        void onCardsLoaded(ArrayList<String> list);
        void onQueryError(String msg);
    }

    public Callback2 callback;
    public Activity activity;

    /**
     * activity must be a ParentActivity, because it is cast to read stored preferences; any other
     * Activity makes the cast throw ClassCastException.
     */
    public CardCarefulQuery(Activity activity, Callback2 callback) {
        this.callback = callback;
        this.activity = activity;
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    /**
     * The head is filled on the calling thread, where the activity's preferences are read, and the
     * worker thread only sends the finished object.
     */
    public void query() {
        // 准备请求参数
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");                            // 应用标识
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName()); // 应用版本代码
        head.setCityCode("03694610");                                 // 地市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());                     // 用户ID
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());                  // 用户令牌
        head.setCityQrParamVersion(qrcodeParam.getCityQrParamConfig().getParamVersion());  // 公交地市参数表版本

        // The query body is sent empty, so the user is identified only by the uid and token in the
        // head.
        final QueryCardCarefulRequestBody body = new QueryCardCarefulRequestBody();

        // The subscription is made from a fresh thread so query() returns at once; head and body
        // are captured by the inner class, which Java allows because neither is reassigned.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
                        .queryCardCareful(head, body)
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
                                        // Parsing runs inside the UI-thread runnable, so the list
                                        // is built on the main thread just before onCardsLoaded
                                        // receives it.
                                        ArrayList<String> list = JsonUtils.parseAckFields( s );
                                        callback.onCardsLoaded( list );
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the throwable's message is passed on, and that may
                                        // be null for an exception created without one.
                                        callback.onQueryError(e.getMessage());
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
