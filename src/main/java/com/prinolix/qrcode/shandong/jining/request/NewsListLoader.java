/*
 * Queries one page of a space's news list and returns the typed ack body to the caller on the UI
 * thread. queryNewsList2 is the same query without a start word. The Head carries uid, token and
 * param version only when the shared login state reports a logged-in user; otherwise all three are
 * empty strings, so the same call serves guests. The request body holds page choice, phone number,
 * space id and an optional start word. The request is subscribed on a new thread, and both
 * outcomes are posted back with runOnUiThread. No response code is checked: every emitted body
 * goes to onNewsList.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;
import android.text.TextUtils;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NewsListLoader {
    /**
     * Parsed from stored param info in the constructor. It is read only when the user is logged
     * in.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    public NewsListLoader(Activity activity, NewsListCallback callback){
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    /**
     * onNewsList receives the whole ack body unfiltered. onNewsError receives only the throwable's
     * message, which may be null.
     */
    public interface NewsListCallback{
        public void onNewsList(QueryNewsListAckBody data);
        public void onNewsError(String msg);
    }

    public NewsListLoader.NewsListCallback callback;
    public Activity activity;

    /**
     * The empty start word fails the isEmpty check below, so startWord is never set on the body.
     */
    public void queryNewsList2(String pageChoose, String phoneNum, String spaceId) {
        //查询新闻列表
        queryNewsListByStart(pageChoose, phoneNum, spaceId, "");
    }
    public void queryNewsListByStart(String pageChoose, String phoneNum, String spaceId, String startWord) {

        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        // Login state comes from the SharePreferenceLogin singleton, while uid and token come from
        // the activity's own sharePreferenceLogin field.
        if(SharePreferenceLogin.getInstance().getLoginStatus()) {
            head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
            head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
            head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());
        } else {
            head.setUid("");
            head.setToken("");
            head.setCityQrParamVersion("");
        }

        QueryNewsListRequestBody requestBody = new QueryNewsListRequestBody();
        requestBody.setPageChoose(pageChoose);
        requestBody.setPhoneNum(phoneNum);
        requestBody.setSpaceId(spaceId);
        // TextUtils.isEmpty treats both null and "" as empty, so either leaves startWord unset.
        if(!TextUtils.isEmpty(startWord)){
            requestBody.setStartWord(startWord);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/")
                        .queryNewsList(head, requestBody)
                        .subscribe(new Observer<QueryNewsListAckBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(QueryNewsListAckBody value) {
                                // The log call runs on the background thread before the hop. Only
                                // the callback itself runs on the UI thread.
                                EventLogger.logEvent("新闻列表获取="+value.getSpaceId()+value.getPageChoose() + value.getContentList());
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onNewsList(value);
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onNewsError(e.getMessage());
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
