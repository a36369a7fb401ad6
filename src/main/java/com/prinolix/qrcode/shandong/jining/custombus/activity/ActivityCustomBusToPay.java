/*
 * Shows the payment page for a custom bus order and settles the order by payment, timeout or user
 * exit. beforeLayout parses the cached city parameter JSON, keeps its prepay pay ways and
 * registers with EventBus. onCreateInitView then fills the order views from the intent extras,
 * attaches the pay-way list and starts the payment countdown. The pay button submits a recharge
 * order whose reply starts WeChat, Alipay or a local HTML payment page. The result comes back
 * through a WechatPayEvent or through payResultHandler. A timeout, a back press or a title-back
 * confirmation unlocks the ticket and then closes the page.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valteren.whpe.qrcode.utils.RichText2Html;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityTitleWeb;
import com.prinolix.qrcode.shandong.jining.net.request.UnlockTicketRequest;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.CcbBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;
import com.prinolix.qrcode.shandong.jining.view.AlertDialog;
import com.prinolix.qrcode.shandong.jining.view.adapter.CustomBusPaytypeLvAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCustomBusToPay extends NormalTitleActivity implements View.OnClickListener {

    /**
     * Empty when the extra is missing. It is sent with both the recharge request and the unlock
     * request.
     */
    private String preOrderId;
    /**
     * 购买数量
     */
    private String count;
    /**
     * Order amount in yuan. It is shown with two decimals and sent in fen.
     */
    private double amount;
    private AlertDialog alertDialog;
    /**
     * 订单超时时间
     */
    private String payWaitMinute;
    /**
     * 时间
     */
    private String date;

    private String lineName;
    private ListView paytypeListView;
    /**
     * Created in startCountdown and cancelled in onDestroy, so onFinish cannot show its dialog
     * after the page is gone.
     */
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    private TextView priceText;
    private Button payButton;
    private TextView orderTotalText;
    private TextView lineNameText;
    private TextView amountText;
    private TextView dateText;
    private TextView countText;
    private TextView totalText;

    /**
     * readIntentExtras must run before startCountdown, because the countdown reads amount and
     * payWaitMinute. Both need the views bound in onCreatebindView to be set already.
     */
    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("支付");
        readIntentExtras();
        initPaytypeList();
        startCountdown();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_custom_bus_to_pay);
    }

    /**
     * Starts empty and is replaced in beforeLayout by the parsed parameter JSON, which
     * loadPrepayPaytypes then reads.
     */
    public LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    private CustomBusPaytypeLvAdapter paytypeAdapter;

    /**
     * Receives the Alipay result through PayLauncher.startAlipay. msg.obj is expected to be a Map
     * holding "resultStatus". Any exception while handling it is caught and shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String resultStatus = extractResultStatus(msg.obj);
                handlePayResult(resultStatus);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ActivityCustomBusToPay.this, "支付结果处理异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private String lastPayResult = "";

    /**
     * Missing extras fall back to an amount of 0.0, a count of "1" and a wait of "3" minutes. The
     * amount and the total views both show the same formatted amount, and neither is multiplied by
     * count.
     */
    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        amount = bundle.getDouble("amount", 0.0);
        preOrderId = bundle.getString("preOrderId", "");
        payWaitMinute = bundle.getString("payWaitMinute", "3");
        date = bundle.getString("date", "");
        count = bundle.getString("count", "1");
        lineName = bundle.getString("lineName", "");

        lineNameText.setText(lineName);
        amountText.setText(CommonUtils.formatTwoDecimals(amount) + "元");
        totalText.setText(CommonUtils.formatTwoDecimals(amount) + "元");
        countText.setText(count);
        dateText.setText(date);
    }

    /**
     * Only "9000" closes the page. Every other code shows a toast and keeps the page open, so the
     * pay button can be pressed again. A null status comes from a result that is not a Map.
     */
    private void handlePayResult(String str) {
        if (str == null) {
            Toast.makeText(this, "支付结果异常", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (str) {
            case "9000":
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "4000":
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case "6001":
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
                break;
            case "6002":
                Toast.makeText(this, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            case "8000":
                Toast.makeText(this, "支付处理中，请确认支付结果", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "支付错误(" + str + ")", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * The same list instance is filled by loadPrepayPaytypes and handed to the adapter, so the
     * adapter shows whatever the list holds.
     */
    private ArrayList<PaytypePrepayBean> paytypeList = new ArrayList<>();

    /**
     * A tap stores the row position in the adapter. submitPayOrder and launchPayment later read
     * the chosen code back through getPaytypeCode.
     */
    private void initPaytypeList() {
        paytypeAdapter = new CustomBusPaytypeLvAdapter(this, paytypeList);
        paytypeListView.setAdapter(paytypeAdapter);
        paytypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                paytypeAdapter.setPaytypePosition(i);
                paytypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The duration is minutes × 60 × 1000 ms with a tick every second. With "3" that is 180000 ms,
     * and a tick at 125000 ms shows "2:5", since seconds are not zero-padded. The pay button
     * listener is attached only here, after the timer has started.
     */
    private void startCountdown() {
        String format = CommonUtils.formatTwoDecimals(amount);
        priceText.setText("¥" + format + "元");
        int i = Integer.parseInt(payWaitMinute);
        countDownTimer = new CountDownTimer(i * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                long minute = second / 60;
                long remainingSecond = second % 60;
                countdownText.setText("支付剩余时间" + minute + ":" +
                        remainingSecond);
            }

            @Override
            public void onFinish() {
                showAlertDialog("您的订单已经超时", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlockTicket();
                    }
                });
            }
        };
        countDownTimer.start();
        payButton.setOnClickListener(this);
    }

    /**
     * 加载出预下单支持的支付方式
     */
    private void loadPrepayPaytypes() {
        // Clearing first means a repeated call does not duplicate rows. Only pay ways of type
        // "prepay" with a code other than "25" are kept. For example, (prepay,20), (prepay,25) and
        // (other,22) leave only 20.
        paytypeList.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWay =
                qrcodeParam.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < payWay.size(); i++) {
            if (payWay.get(i).getPayWayType().equals("prepay")) {
                PaytypePrepayBean prepayBean = new PaytypePrepayBean();
                if (!payWay.get(i).getPayWayCode().equals("25")) {//不显示建行支付
                    prepayBean.setPayWayCode(payWay.get(i).getPayWayCode());
                    prepayBean.setPayWayName(payWay.get(i).getPayWayName());
                    paytypeList.add(prepayBean);
                }
            }
        }
    }

    /**
     * Anything that is not a Map gives null, which handlePayResult reports as an abnormal result.
     */
    private String extractResultStatus(Object resultObject) {
        if (resultObject instanceof Map) {
            Map<String, String> result = (Map<String, String>) resultObject;
            return result.get("resultStatus");
        }
        return null;
    }

    /**
     * unregister pairs with the register call in beforeLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    protected void beforeLayout() {
        // The parameter JSON must be parsed before loadPrepayPaytypes, which reads the pay ways
        // from qrcodeParam.
        super.beforeLayout();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),
                qrcodeParam);
        alertDialog = new AlertDialog(this).builder().setCancelable(false);
        loadPrepayPaytypes();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so back leaves only through the confirm button, which unlocks the
     * ticket and finishes.
     */
    @Override
    public void onBackPressed() {
        showTwoButtonAlertDialog("如果退出此订单将会失效", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockTicket();
            }
        });
    }


    /**
     * The amount is rounded to fen so floating-point error cannot drop a fen; for example, 0.1 ×
     * 100 = 10.000000000000002 becomes 10. Retcode "01" means payment data came back. Other codes
     * go to checkAllUpadate. Any exception, including one from launchPayment, shows the exception
     * dialog.
     */
    private void submitPayOrder() {
        showProgress();
        int amount1 = (int) Math.round(amount * 100);
        new RechargeOrder(this, new RechargeOrder.RechargeCallback() {

            @Override
            public void onRechargeSuccess(ArrayList<String> returnlist) {
                dissmissProgress();
                try {
                    String retcode = returnlist.get(0);
                    if (retcode.equals("01")) { // 获取到网络支付信息
                        launchPayment(returnlist);
                    } else
                        checkAllUpadate(retcode, returnlist);
                } catch (Exception e) {
                    showExceptionAlertDialog();
                }
            }

            @Override
            public void onRechargeError(String cause) {
                dissmissProgress();
                showExceptionAlertDialog(cause);
            }
        }).rechargeWithGoodsOrder(amount1, "09", "", paytypeAdapter.getPaytypeCode(),
                sharePreferenceLogin.getLoginPhone(), "", "", "", preOrderId, "");
    }

    /**
     * Element 2 of the reply is parsed as JSON for the chosen pay way. "20" starts WeChat, whose
     * result arrives in onWechatPayCallback. "22" starts Alipay, whose result arrives in
     * payResultHandler. "25" turns payParam into an HTML file named by the current millisecond
     * stamp S, at htmlDir/html/S.html, and opens it in ActivityTitleWeb.
     */
    private void launchPayment(ArrayList<String> returnlist) throws IOException {
        String paytypecode = paytypeAdapter.getPaytypeCode();
        if (paytypecode.equals("20")) {//微信
            WeichatBean paybean = new WeichatBean();
            paybean = (WeichatBean) JsonUtils.fromJson(returnlist.get(2), paybean);
            PayLauncher.startWechatPay(this, paybean);
        } else if (paytypecode.equals("22")) {//支付宝
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean) JsonUtils.fromJson(returnlist.get(2), alipayBean);
            PayLauncher.startAlipay(activity,
                    alipayBean.getPayParam().getOrderStr(), payResultHandler);
        } else if (paytypecode.equals("25")) {//建行
            Bundle bundle = new Bundle();
            CcbBean ccbBean = new CcbBean();
            ccbBean = (CcbBean) JsonUtils.fromJson(returnlist.get(2), ccbBean);
            RichText2Html richText2Html = RichText2Html.INSTANCE;
            String content = ccbBean.getPayParam();
            String newcontent = richText2Html.transContent(content);
            String stamp = System.currentTimeMillis() + "";
            String htmlDir = getFilesDir().getAbsolutePath() + "/Download/" + getPackageName();
            richText2Html.creatHtml(htmlDir, stamp, newcontent);
            bundle.putString("weburl", "file://" + htmlDir + "/html/" + stamp + ".html");
            bundle.putString("webtitle", "中国银行");
            transAty(ActivityTitleWeb.class, bundle);
        } else
            showExceptionAlertDialog(getString(R.string.app_exception));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_btn_pay) {
            submitPayOrder();
        }
    }

    /**
     * The parameter JSON is parsed again from preferences instead of using the field. The page
     * finishes on success, on error and on failure alike. Only an error shows a toast.
     */
    private void unlockTicket() {
        showProgress();
        LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
        UnlockTicketRequest mRequest = new UnlockTicketRequest(qrcodeParam, sharePreferenceLogin,
                getLocalVersionName(), preOrderId, new UnlockTicketRequest.UnlockTicketCallback() {

            @Override
            public void onUnlockSucceeded(String mesg) {
                dissmissProgress();
                finish();
            }

            @Override
            public void onUnlockError(String mesg) {
                dissmissProgress();
                ToastUtil.showToast(activity, "解锁车票失败");
                finish();
            }

            @Override
            public void onUnlockFailed(String mensg, ArrayList<String> bizcontent) {
                dissmissProgress();
                finish();
            }

        });
        mRequest.unlockTicket();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        payButton = findViewById(R.id.pay_btn_pay);
        paytypeListView = findViewById(R.id.pay_lv_paytypelist);
        countdownText = findViewById(R.id.pay_tv_countdown_text);
        priceText = findViewById(R.id.pay_tv_price);
        orderTotalText = findViewById(R.id.order_total_money);
        lineNameText = findViewById(R.id.pay_tv_line_name_text);
        dateText = findViewById(R.id.pay_tv_date_text);
        countText = findViewById(R.id.pay_tv_count_text);
        totalText = findViewById(R.id.pay_total_money);
        amountText = findViewById(R.id.pay_money);
    }

    /**
     * 微信支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent event) {
        // Runs on the main thread. Success shows a dialog that closes the page. Failure shows the
        // event message, or "支付已取消" when the message is empty.
        if (event.isSuccess()) {
            showAlertDialog("支付成功",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCustomBusToPay.this.finish();
                        }
                    });
        } else {
            ToastUtil.showToast(this, TextUtils.isEmpty(event.getMessage()) ? "支付已取消" : event.getMessage());
        }
    }

    private boolean wechatCallbackPending = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (wechatCallbackPending) {
            EventLogger.logEvent("微信回调");
        }
    }

    /**
     * Uses the same confirm-then-unlock exit as the back key.
     */
    @Override
    public void titleback(View v) {
        showTwoButtonAlertDialog("如果退出此订单将会失效", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockTicket();
            }
        });
    }
}
