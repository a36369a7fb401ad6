/*
 * Lets the user recharge a month card. It shows the city's prepay pay ways and the amount/period
 * options loaded from the server, then submits the chosen pair through MonthCardPay and starts the
 * payment for the chosen pay way. The amount, period, card number and pay-way fields are shared
 * state that the click listeners and the load callback write, and that submitRecharge reads.
 * WeChat results arrive over EventBus, Alipay results through the handler and UnionPay results
 * through onActivityResult. All three end in onWechatPayCallback, which on success opens
 * ActivityCloudRechargeCard and finishes this screen.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.ack.MonthCardPayAckBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.adapter.AmountAdapter;
import com.prinolix.qrcode.shandong.jining.adapter.PayWayAdapter;
import com.prinolix.qrcode.shandong.jining.request.MonthCardParamLoader;
import com.prinolix.qrcode.shandong.jining.request.MonthCardPay;
import com.prinolix.qrcode.shandong.jining.util.AppPreferences;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.view.MyGridView;
import com.prinolix.qrcode.shandong.jining.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMonthCardRecharge extends NormalTitleActivity {

    private MyGridView gridView;
    private MyListView listView;
    private Button rechargeButton;

    /**
     * Stays empty unless the parameter load returns a non-empty "cardNum"; while empty, the pay
     * request is sent without a card number.
     */
    private String cardNo = "";
    /**
     * Selected pay-way code; startPayment dispatches on "20", "21" and "22", and it stays null if
     * no prepay way is configured.
     */
    private String payWayCode;
    /**
     * Raw amount string as the server sent it, not the divided value shown in the grid; this raw
     * value is what goes into the pay request.
     */
    private String rechargeAmount;
    /**
     * Period paired with rechargeAmount by index in the loaded lists.
     */
    private String times;

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        gridView = findViewById(R.id.gridview);
        listView = findViewById(R.id.lv_pays);
        rechargeButton = findViewById(R.id.btn_recharge);
    }

    /**
     * Builds the pay-way list from the already loaded city parameters, so it runs synchronously
     * and does not wait for the month-card parameter request.
     */
    private void loadPayWays() {
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> allPays =
                loadQrcodeParamBean.getCityQrParamConfig().getPayWay();
        // only prepay pay ways are offered for month card recharge
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> prepays = new ArrayList<>();
        for (LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean p : allPays) {
            if (p.getPayWayType().equals("prepay")) {
                prepays.add(p);
            }
        }
        // Preselects the first prepay way so a recharge can be submitted without tapping the list;
        // with no prepay ways the list is empty and payWayCode stays null.
        if (prepays.size() > 0) {
            payWayCode = prepays.get(0).getPayWayCode();
        }
        PayWayAdapter adapter = new PayWayAdapter(activity, prepays);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index maps straight into prepays because the adapter was built from
                // that same list.
                payWayCode = prepays.get(i).getPayWayCode();
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * amounts and times are parallel arrays from the "&"-split server strings. For example,
     * "1000&2000" with "30&60" shows divideByHundred("1000") and divideByHundred("2000") and
     * preselects the pair "1000"/"30".
     */
    private void initAmounts(String amounts[], String[] times) {
        String showAmounts[] = new String[amounts.length];
        for (int i = 0; i < showAmounts.length; i++) {
            showAmounts[i] = CommonUtils.divideByHundred(amounts[i]);
        }
        // Preselects only when both lists have entries; otherwise rechargeAmount stays null and
        // submitRecharge does nothing until a grid tap.
        if (amounts.length > 0 && times.length > 0) {
            rechargeAmount = amounts[0];
            this.times = times[0];
        }
        AmountAdapter adapter = new AmountAdapter(activity, showAmounts, times);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the raw amount from amounts, not showAmounts, so the request carries the
                // server's own value.
                rechargeAmount = amounts[i];
                ActivityMonthCardRecharge.this.times = times[i];
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void submitRecharge() {
        // Returns silently when no amount has been selected yet, for example before the parameter
        // request returns or when it returned no amounts.
        if (TextUtils.isEmpty(rechargeAmount)) {
            return;
        }
        MonthCardPayAckBody monthCardPayAckBody = new MonthCardPayAckBody();
        monthCardPayAckBody.setPhoneNum(sharePreferenceLogin.getLoginPhone());
        // Fixed pay-purpose code sent with every month-card recharge.
        monthCardPayAckBody.setPayPurpose("77");
        if (!TextUtils.isEmpty(cardNo)) {
            monthCardPayAckBody.setCardNo(cardNo);
        }
        monthCardPayAckBody.setPayWay(payWayCode);
        monthCardPayAckBody.setRechargeAmount(rechargeAmount);
        monthCardPayAckBody.setTimes(times);
        // A successful order response goes on to startPayment; other result codes go to the
        // inherited checkAllUpadate and special codes to an alert dialog.
        new MonthCardPay(activity, new MonthCardPay.PayListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                startPayment(jsonObject);
            }

            @Override
            public void onPayError(String msg) {

            }

            @Override
            public void onOtherCode(String code, JsonObject resultJson) {
                checkAllUpadate(code, resultJson);
            }

            @Override
            public void onSpecialCode(String code) {
                showExceptionAlertDialog(code);
            }
        }).pay(monthCardPayAckBody);
    }

    /**
     * Parses the same response JSON into the bean for the selected pay way. "21" passes the
     * UnionBean tn to startUnionPay, "22" passes the Alipay order string along with handler, and
     * "20" passes the whole WeichatBean. Any other code shows the payment JSON error dialog.
     */
    private void startPayment(JsonObject data) {
        String json = data.toString();
        if ("21".equals(payWayCode)) {
            PayLauncher.startUnionPay(ActivityMonthCardRecharge.this,
                    ((UnionBean) JsonUtils.fromJson(json, new UnionBean())).getPayParam().getTn());
        } else if ("22".equals(payWayCode)) {
            PayLauncher.startAlipay(ActivityMonthCardRecharge.this,
                    ((AlipayBean) JsonUtils.fromJson(json, new AlipayBean())).getPayParam().getOrderStr(),
                    handler);
        } else if ("20".equals(payWayCode)) {
            PayLauncher.startWechatPay(ActivityMonthCardRecharge.this,
                    (WeichatBean) JsonUtils.fromJson(json, new WeichatBean()));
        } else {
            showExceptionAlertDialog(getString(R.string.exception_jsonerr_pay));
        }
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.ac_name_month_card_recharge));
        // Registered before any payment can start so the WeChat result event is not missed; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Loads amounts, periods and card number asynchronously; the grid is filled only once this
        // returns.
        new MonthCardParamLoader(activity, new MonthCardParamLoader.MonthCardParamCallback() {
            @Override
            public void onSuccess(JsonObject body) {
                if (AppUtil.isJsonEmpty(body)) {
                    return;
                }
                // Example: an "amount" of "5000&10000" splits to {"5000","10000"}, and "times" is
                // split the same way into a parallel array.
                String split = "&";
                String strAmountList = body.get("amount").getAsString();
                String amounts[] = strAmountList.split(split);
                String strPeriod = body.get("times").getAsString();
                String times[] = strPeriod.split(split);
                String cardNo = body.get("cardNum").getAsString();
                if (!TextUtils.isEmpty(cardNo)) {
                    // Only a non-empty card number replaces the field, so a blank "cardNum" leaves
                    // it at "".
                    ActivityMonthCardRecharge.this.cardNo = cardNo;
                }
                initAmounts(amounts, times);
            }

            @Override
            public void onFail(String reason) {

            }
        }).loadMonthCardParam();

        // Runs right after the async request starts, so the pay-way list may appear before the
        // amounts.
        loadPayWays();

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRecharge();
            }
        });
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.ac_month_card_recharge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Common result sink for all three pay ways. On success it records the month card as the last
     * used QR code type and opens ActivityCloudRechargeCard with the error code as PAY_RESULT. It
     * then finishes so Back does not return to this screen. On failure an empty message is treated
     * as a cancel and shows "支付取消"; otherwise the message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent wechatPayEvent) {
        if (wechatPayEvent.isSuccess()) {
            AppPreferences.putAppString(activity, "lastUsedQrcodeType", "QRCODE_TYPE_MONTH_CARD");
            Intent intent = new Intent(ActivityMonthCardRecharge.this, ActivityCloudRechargeCard.class);
            intent.putExtra("FLAG", "WXPAY");
            intent.putExtra("PAY_RESULT", wechatPayEvent.getErrorCode());
            intent.putExtra("title", getString(R.string.ac_name_month_card_recharge));
            startActivity(intent);
            finish();
        } else {
            if (TextUtils.isEmpty(wechatPayEvent.getMessage())) {
                ToastUtil.showToast(ActivityMonthCardRecharge.this, "支付取消");
            } else {
                ToastUtil.showToast(ActivityMonthCardRecharge.this, wechatPayEvent.getMessage());
            }
        }
    }

    /**
     * Created on the activity's thread, so Alipay results are handled on the main thread where the
     * toast and startActivity calls in onWechatPayCallback belong.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Alipay's result map comes as message 1, "9000" paid and "6001" cancelled by the user.
            // It is reported the way the WeChat result is.
            if (msg.what == 1) {
                String resultStatus = ((Map<String, String>) msg.obj).get("resultStatus");
                // Trace: "9000" gives code 0, a paid result. "6001" gives -2 with an empty
                // message, so the cancel toast appears. Any other status, such as "4000", gives -2
                // with "支付失败".
                onWechatPayCallback(new WechatPayEvent("9000".equals(resultStatus) ? 0 : -2, "6001".equals(resultStatus) ? "" : "支付失败"));
            }
        }
    };

    /**
     * UnionPay answers here with "pay_result" success, fail or cancel, reported the way the WeChat
     * result is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity is checked, but only an Intent carrying "pay_result" is handled;
        // a null Intent is ignored.
        String payResult = data == null ? null : data.getStringExtra("pay_result");
        if (payResult != null) {
            // Compared case-insensitively. "success" gives 0, "fail" gives -2 with "支付失败", and
            // "cancel" or any other value gives -2 with an empty message, which shows the cancel
            // toast.
            onWechatPayCallback(new WechatPayEvent("success".equalsIgnoreCase(payResult) ? 0 : -2, "fail".equalsIgnoreCase(payResult) ? "支付失败" : ""));
        }
    }
}
