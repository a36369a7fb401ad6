/*
 * Fetches a news list page without any login identity and reports the typed body or an error
 * message on the UI thread. queryPublicNewsList sends empty uid, token and param version on every
 * call, so unlike NewsListLoader it never reads login state. It also offers no start word. The
 * request is subscribed on a new thread. onNext and onError post to the callback through the
 * activity, and onComplete does nothing.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// 公众查询新闻列表加载器（无需登录）
public class PublicNewsListLoader {
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    
    /**
     * Both methods are invoked on the UI thread through runOnUiThread.
     */
    public interface PublicNewsListCallback {
        public void onNewsList(QueryNewsListAckBody data);
        public void onNewsError(String msg);
    }
    
    /**
     * The activity must be a ParentActivity. The cast here and in the query throws
     * ClassCastException otherwise.
     */
    public PublicNewsListLoader(Activity activity, PublicNewsListCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(
            ((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
    }
    
    /**
     * Read when the response arrives, not when the query starts, so replacing it in between
     * redirects the result.
     */
    public PublicNewsListLoader.PublicNewsListCallback callback;
    public Activity activity;
    
    // 公众查询新闻列表（无需登录）
    public void queryPublicNewsList(String pageChoose, String phoneNum, String spaceId) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
        head.setCityCode("03694610");
        // The three identity fields are fixed to empty strings, so the result never depends on
        // whether anyone is logged in.
        head.setUid("");
        head.setToken("");
        head.setCityQrParamVersion("");

        // The body carries only the page, phone number and space id. There is no start-word option
        // here.
        QueryNewsListRequestBody requestBody = new QueryNewsListRequestBody();
        requestBody.setPageChoose(pageChoose);
        requestBody.setPhoneNum(phoneNum);
        requestBody.setSpaceId(spaceId);
        
        // The Head and body are captured by the runnable. Results come back through runOnUiThread,
        // so the callback may touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/")
                    .queryNewsList(head, requestBody)
                    .subscribe(new Observer<QueryNewsListAckBody>() {
                        @Override
                        public void onSubscribe(Disposable d) { }
                        
                        // Each emitted body is passed on as is. No response code is inspected
                        // here.
                        @Override
                        public void onNext(QueryNewsListAckBody value) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNewsList(value);
                                }
                            });
                        }
                        
                        // Only the throwable's message reaches the callback, and
                        // Throwable.getMessage can be null.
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
                        public void onComplete() { }
                    });
            }
        }).start();
    }
}
