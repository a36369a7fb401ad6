/*
 * Hosts the IC card recharge flow in one container, swapping between a recharge fragment and a
 * payment result fragment. The payment outcome can arrive from any of five channels: an intent
 * flag with a result code, an EventBus WechatPayEvent, an activity result, a message on
 * payHandler, or a server order query made in onStart. currentPage records the fragment last shown
 * and gates the onStart query and onActivityResult, so both act only while the recharge fragment
 * is up. The onStart query needs payStatus to equal the paying string and pendingOrderNo to be
 * set, and it resets payStatus so it runs once.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.OrderQueryPresenter;
import com.prinolix.qrcode.shandong.jining.fragment.recharge.PayResultFragment;
import com.prinolix.qrcode.shandong.jining.fragment.recharge.RechargeCardFragment;
import com.prinolix.qrcode.shandong.jining.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class ActivityCloudRechargeCard extends NormalTitleActivity implements
        OrderQueryPresenter.OrderQueryCallback {

    /**
     * Empty until a fragment is shown, so neither onStart nor onActivityResult reacts before then.
     * It holds the string of a page resource and is compared by equals.
     */
    public String currentPage = "";
    public String payStatus = "0";

    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    /**
     * Merchant order number sent to the order query; while it is empty, onStart skips the query.
     */
    public String pendingOrderNo = "";

    private RechargeCardFragment cardFragment;
    private PayResultFragment resultFragment;
    private String pageTitle;

    @Override
    public void onOrderQueryResult(ArrayList<String> result) {
        // Closes the progress shown in onStart before anything else, so every outcome, including
        // an exception, clears it.
        dissmissProgress();
        try {
            // result.get(0) is a status code. For "01", result.get(2) is an order-list JSON, and
            // only exactly one order gives a verdict. An order status of "success" shows a dialog
            // whose button closes the screen; any other status shows a failure toast. No orders
            // also gives the failure toast, and more than one shows the exception dialog. Other
            // codes pass the whole list to checkAllUpadate. Any exception, such as a list shorter
            // than three or JSON that does not parse, ends in the exception dialog.
            String resstatus = result.get(0);

            if (resstatus.equals("01")) {

                GetOrderPayBean getOrderPayBean = new GetOrderPayBean();
                getOrderPayBean = (GetOrderPayBean) JsonUtils.fromJson(result.get(2),
                        getOrderPayBean);
                if (getOrderPayBean.getOrderList().size() == 0) {
                    ToastUtil.showToast(this, getString(R.string.cloud_result_older_recharge_fail));
                } else if (getOrderPayBean.getOrderList().size() > 1) {
                    showExceptionAlertDialog();
                } else {
                    if (getOrderPayBean.getOrderList().get(0).getOrderStatus().equals("success")) {
                        showTitleAlertDialog("充值成功", "充值成功！\n请在刷卡机侧面补登区进行补登", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.showToast(this, getString(R.string.cloud_result_older_recharge_fail));
                    }
                }
            } else {
                checkAllUpadate(resstatus, result);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }

    }

    @Override
    public void onOrderQueryError(String error) {
        // Also closes the progress from onStart, then shows the error text in a dialog.
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cloud_recharge_card);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();

    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        pageTitle = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(pageTitle)) {
            setTitle(getString(R.string.cloud_recharge_card_title));
        } else {
            setTitle(pageTitle);
        }

        String flag = getIntent().getStringExtra("FLAG");

        // A "WXPAY" flag means the screen was opened with a payment outcome rather than to start a
        // payment. PAY_RESULT defaults to UN_KNOWN (100). A value of 0 shows the result fragment
        // and -1 a failure toast. For -1 and for the default, no fragment is added, so the
        // container stays empty.
        if (!TextUtils.isEmpty(flag) && flag.equals("WXPAY")) {
            int pay_result = getIntent().getIntExtra("PAY_RESULT", UN_KNOWN);
            if (pay_result == PAY_SUCCESS) {
                showResultFragment(pageTitle);
            } else if (pay_result == PAY_CANCLE) {
                ToastUtil.showToast(this, "支付失败");
            }
        } else {
            showCardFragment();
        }

        // Registered here and unregistered in onDestroy, so onWechatPayCallback receives events
        // only between those two points.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (currentPage.equals(getString(R.string.cloud_recharge_ic))) {
            // Back from a payment: the order's status is asked of the server.
            if (payStatus.equals(getString(R.string.pay_status_paying)) && !TextUtils.isEmpty(pendingOrderNo)) {
                // payStatus is cleared before the query so a later onStart does not send it again.
                // The progress shown here is dismissed in both query callbacks.
                payStatus = "0";
                showProgress();
                new OrderQueryPresenter(this, this).queryOrder("gateway", "merchantOrderNo", pendingOrderNo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentPage.equals(getString(R.string.cloud_recharge_ic))) {
            // the payment page may close without returning any result
            if (data == null || data.getExtras() == null) {
                return;
            }
            String result = data.getExtras().getString("pay_result");
            // Calling equalsIgnoreCase on the literal tolerates a null result. Any value other
            // than success leaves the recharge fragment in place.
            if ("success".equalsIgnoreCase(result)) {
                showResultFragment("IC卡充值");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //跳转结果界面
    public void showResultFragment(String title) {
        // Moving currentPage off the recharge page stops later onStart queries and
        // onActivityResult handling.
        currentPage = getString(R.string.pay_result_result);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A new fragment replaces whatever sits in fl_content, and the title travels as its
        // "title" argument.
        resultFragment = new PayResultFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        resultFragment.setArguments(mBundle);
        fragmentTransaction.replace(R.id.fl_content, resultFragment);
        fragmentTransaction.commit();
    }

    //跳转充值界面
    public void showCardFragment() {
        // Marks the recharge page, so onStart and onActivityResult act on a returning payment.
        currentPage = getString(R.string.cloud_recharge_ic);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        cardFragment = new RechargeCardFragment();
        fragmentTransaction.replace(R.id.fl_content, cardFragment);
        fragmentTransaction.commit();
    }

    /**
     * Public wrappers let other classes show and hide the base class progress indicator.
     */
    public void hideLoading() {
        dissmissProgress();
    }

    public void showLoading() {
        showProgress();
    }

    /**
     * Delivered on the main thread, so fragment changes and toasts run directly. A success also
     * logs and sends a card_recharge analytics event with the current time in milliseconds as a
     * string. A failure shows the event's message, or a default cancel toast when that message is
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent event) {
        if (event.isSuccess()) {
            showResultFragment("IC卡充值");
            Log.d("recharge", "card_recharge");
            Map<String, Object> map_cz = new HashMap<>();
            map_cz.put("time", System.currentTimeMillis() + "");
            MobclickAgent.onEventObject(this, "card_recharge", map_cz);
        } else {
            if (TextUtils.isEmpty(event.getMessage())) {
                ToastUtil.showToast(this, "支付取消");
            } else {
                ToastUtil.showToast(this, event.getMessage());
            }
        }
    }


    /**
     * Codes compared with the PAY_RESULT extra; UN_KNOWN is used only as the default when that
     * extra is absent.
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_CANCLE = -1;
    private static final int UN_KNOWN = 100;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and msg.obj must be a HashMap with a resultStatus entry. A
            // status of 6001 shows a cancel toast and 9000 shows the result fragment; other codes
            // do nothing.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    String resultStatus = map.get("resultStatus");
                    // 判断resultStatus中的支付结果

                    if (resultStatus.equals("6001")) {
                        ToastUtil.showToast(ActivityCloudRechargeCard.this, "支付已取消");
                    } else if (resultStatus.equals("9000")) {
                        showResultFragment("IC卡充值");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
