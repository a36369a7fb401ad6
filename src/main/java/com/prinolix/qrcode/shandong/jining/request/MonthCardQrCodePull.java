/*
 * Requests a month card QR code and reports the outcome through a PullListener. It fills the
 * request Head from the login preferences and the stored QR parameters. It then hands itself, the
 * head and the body to a QrCodePullTask on a new thread, and the task's observer chain posts
 * results back to the activity's UI thread.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

public class MonthCardQrCodePull {
    public Activity activity;
    public PullListener listener;
    private LoadQrcodeParamBean qrParam = new LoadQrcodeParamBean();

    public MonthCardQrCodePull(Activity activity, PullListener listener) {
        this.listener = listener;
        this.activity = activity;
        // The activity must be a ParentActivity. The stored parameter JSON is parsed once here and
        // reused by every pull.
        qrParam = (LoadQrcodeParamBean) JsonUtils.fromJson(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),qrParam);
    }

    public void pullQrCode(MonthCardPullQrCodeAckBody body){
        Head head = new Head();
        head.setAppId("APP_ID_PLACEHOLDER");
        head.setUid(((ParentActivity)this.activity).sharePreferenceLogin.getUid());
        head.setAppVersion(((ParentActivity)this.activity).getLocalVersionName());
        head.setCityCode("03694610");
        head.setToken(((ParentActivity)this.activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(qrParam.getCityQrParamConfig().getParamVersion());
        new Thread(new QrCodePullTask(this, head, body)).start();
    }

    /**
     * onSuccess receives the full Ack for any response code, while onFailure only receives error
     * messages from the request itself.
     */
    public interface PullListener{
        void onSuccess(Ack ack);
        void onFailure(String errMsg);
    }
}
