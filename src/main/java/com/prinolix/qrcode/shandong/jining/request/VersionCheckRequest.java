/*
 * Asks the QR-code app server for version information and hands the parsed reply to a
 * VersionCheckListener on the UI thread. The constructor parses the saved QR parameters once.
 * checkVersion sends a Head carrying only the app id, the app version, the city code and the
 * parameter version, with no uid, token or body. The call is subscribed from a new thread, and the
 * raw reply is turned into a list by JsonUtils.parseAckFields without a response-code check.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 版本检查
 * */
public class VersionCheckRequest {
    /**
     * Called only through runOnUiThread.
     */
    public VersionCheckListener listener;

    public interface VersionCheckListener{
        void onVersionCheckError(String errorMessage);
        void onVersionListLoaded(ArrayList<String> arrayUnPayRecord);
    }
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;
    public VersionCheckRequest(Activity activity, VersionCheckListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Throws ClassCastException if the Activity is not a ParentActivity.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }

    /**
     * The Head has no uid or token, so no login is needed. The saved parameters must still include
     * a city QR parameter config, because its version is read here.
     */
    public void checkVersion(){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        // subscribe is called on this new thread, so results may arrive off the UI thread. Both
        // callbacks repost themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                        .versionCheck(head)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final String s) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsed on the UI thread. Any reply, successful or not,
                                        // reaches onVersionListLoaded, and the listener decides
                                        // from the list.
                                        ArrayList<String> list = JsonUtils.parseAckFields(s);
                                        listener.onVersionListLoaded(list);
                                    }
                                });

                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage can return null.
                                        listener.onVersionCheckError(e.getMessage());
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
