/*
 * Fetches the detail of one news item by content id and route name, and passes the typed reply to
 * a NewsDetailListener on the UI thread. The constructor parses the saved QR parameters once.
 * queryNewsDetail2 reads the login state and fills the Head with credentials and the parameter
 * version only when the user is logged in, otherwise with empty strings. The request is then
 * subscribed from a new thread, and both outcomes are reposted with runOnUiThread.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 根据contentId获取新闻内容详情
 * */
public class NewsDetailRequest {
    public NewsDetailListener listener;

    public interface NewsDetailListener{
        void onNewsDetailError(String errorMessage);
        void onSuccess(QueryNewsContentAckBody queryNewsContentAckBody);
    }
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public Activity activity;

    /**
     * Parses the saved parameters even for users who are not logged in. paramBean is read only
     * when the query finds a logged-in state.
     */
    public NewsDetailRequest(Activity activity, NewsDetailListener listener) {
        this.listener = listener;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),paramBean);
    }
    /**
     * contentId goes into the body as given, and routeNumber is stored in the body's routeName
     * field.
     */
    public void queryNewsDetail2(String contentId,String routeNumber){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        // Login state is read from the SharePreferenceLogin singleton, while uid and token below
        // are read from the activity's sharePreferenceLogin field.
        boolean loginStatus = SharePreferenceLogin.getInstance().getLoginStatus();
        if(loginStatus) {
            head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
            head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
            head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        }else{
            // When signed out, uid, token and parameter version are sent as empty strings, and
            // paramBean is not read on this path.
            head.setUid("");
            head.setToken("");
            head.setCityQrParamVersion("");
        }
        final QueryNewsContentRequestBody body = new QueryNewsContentRequestBody();
        body.setContentId(contentId);
        body.setRouteName(routeNumber);
        // Head and body are final so this Runnable can capture them. subscribe runs on the new
        // thread, hence the runOnUiThread hops below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode-api.example/AppServer/")
                        .queryNewsDetail(head,body)
                        .subscribe(new Observer<QueryNewsContentAckBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(final QueryNewsContentAckBody ackBody) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The typed ack body goes straight to onSuccess with no
                                        // response-code check.
                                        listener.onSuccess(ackBody);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getMessage can return null.
                                        listener.onNewsDetailError(e.getMessage());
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
