/*
 * Drives an e-card top-up from choice to payment. beforeLayout keeps the prepay pay ways from the
 * shared config, which onCreateInitView needs to build the pay-way grid. The amount and pay-way
 * grids record the user's choices. The status query supplies the balance and card number used by
 * the order and by the refund extra. A successful order goes to the UnionPay, Alipay or WeChat
 * launcher by pay-way code. Each payment answer, whether an activity result, an EventBus event or
 * a Handler message, ends in showPayResult, which reloads the balance on success.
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
import android.widget.GridView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.MoneyGridRechargeCardAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.PaypursePaytypeLvAdapter;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Map;

/**
 * 钱包充值 (the e-card purse): shows the balance, takes an amount and a "prepay" pay way, places the
 * order (appUnifiedOrder) and hands it to the payment; the payment's answer is shown and a paid one
 * reloads the balance. With an e-card, 退款 opens the refund application with the balance shown.
 */
public class ActivityPayPurse extends NormalTitleActivity implements QrcodeStatusPresenter.QrcodeStatusCallback, RechargeOrder.RechargeCallback {

    private TextView balanceText;
    private GridView moneyGrid;
    private GridView paytypeGrid;
    private Button payButton;
    private Button refundButton;

    /**
     * This is replaced in beforeLayout by the shared loadQrcodeParamBean, and that copy supplies
     * every amount, pay way and QR pay type used below.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    /**
     * Each successful status query replaces this object. The order and the refund screen take the
     * card number and balance (in fen) from it.
     */
    private QrcodeStatusQueryAckBody qrcodeStatus = new QrcodeStatusQueryAckBody();
    /**
     * Filled once in beforeLayout, in config order; the pay-way adapter's position indexes into
     * this list.
     */
    private final ArrayList<PaytypePrepayBean> paytypeList = new ArrayList<>();
    private PaypursePaytypeLvAdapter paytypeAdapter;
    /** The chosen amount in fen. */
    private String selectedAmount;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = loadQrcodeParamBean;
        // Only pay ways of type prepay are offered, and code 25 is left out.
        for (LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean payWay : paramBean.getCityQrParamConfig().getPayWay()) {
            if ("prepay".equals(payWay.getPayWayType()) && !"25".equals(payWay.getPayWayCode())) {//不显示建行支付
                PaytypePrepayBean bean = new PaytypePrepayBean();
                bean.setPayWayCode(payWay.getPayWayCode());
                bean.setPayWayName(payWay.getPayWayName());
                paytypeList.add(bean);
            }
        }
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_paypurse);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        balanceText = findViewById(R.id.tv_paypurse_balance);
        moneyGrid = findViewById(R.id.gv_paypurse_money);
        paytypeGrid = findViewById(R.id.gv_paypurse_paytype);
        payButton = findViewById(R.id.btn_paypurse_pay);
        refundButton = findViewById(R.id.btn_paypurse_refund);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.paypurse_title));
        final MoneyGridRechargeCardAdapter moneyAdapter = new MoneyGridRechargeCardAdapter(this, paramBean);
        moneyGrid.setAdapter(moneyAdapter);
        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is cleared on every visible cell before the tapped one is marked,
                // so only one amount looks chosen.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                moneyAdapter.notifyDataSetChanged();
                // The amounts come from cardAmount split on "&", or from the recharge_money_choice
                // array when it is empty; position has to line up with the adapter's cells. For
                // example, "1000&2000&5000" at position 1 gives "2000" fen.
                String amounts = paramBean.getCityQrParamConfig().getCardAmount();
                selectedAmount = (TextUtils.isEmpty(amounts) ? getResources().getStringArray(R.array.recharge_money_choice)
                        : amounts.split("&"))[position];
            }
        });
        paytypeAdapter = new PaypursePaytypeLvAdapter(this, paytypeList);
        paytypeGrid.setAdapter(paytypeAdapter);
        paytypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; getPaytypeCode later reads the code of the chosen
                // entry.
                paytypeAdapter.setPaytypePosition(position);
                paytypeAdapter.notifyDataSetChanged();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund screen receives the balance already converted from fen to yuan, as
                // text.
                startActivity(new Intent(ActivityPayPurse.this, ActivityRefund.class)
                        .putExtra("balance", CommonUtils.divideByHundred(String.valueOf(qrcodeStatus.getBalance()))));
            }
        });
        // Registering here lets WechatPayEvent reach onWechatPayCallback; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        queryBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs on open and again after a confirmed payment, so the shown balance follows each
     * top-up.
     */
    private void queryBalance() {
        showProgress();
        new QrcodeStatusPresenter(this, this).queryCardInfo2(sharePreferenceLogin.getLoginPhone(),
                paramBean.getCityQrParamConfig().getQrPayType());
    }

    private void submitRecharge() {
        // Without a chosen amount, or when the config offers no prepay way, nothing is ordered and
        // a toast explains why.
        if (TextUtils.isEmpty(selectedAmount)) {
            ToastUtil.showToast(this, getString(R.string.money_choice_error));
            return;
        }
        if (paytypeList.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.paytype_choice_error));
            return;
        }
        showProgress();
        // selectedAmount must be a whole number of fen, because Integer.parseInt throws on
        // anything else. The current balance is sent as text in fen.
        new RechargeOrder(this, this).recharge(Integer.parseInt(selectedAmount), "00", qrcodeStatus.getQrCardNo(),
                paytypeAdapter.getPaytypeCode(), sharePreferenceLogin.getLoginPhone(), "", "",
                String.valueOf(qrcodeStatus.getBalance()), "");
    }

    @Override
    public void onQrcodeStatusResult(ArrayList<String> result) {
        dissmissProgress();
        try {
            String code = result.get(0);
            // On "01" the balance is shown in yuan with a ￥ sign, and the refund button appears
            // only after such a successful query.
            if (code.equals("01")) {
                qrcodeStatus = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(result.get(2), qrcodeStatus);
                balanceText.setText("￥" + CommonUtils.divideByHundred(String.valueOf(qrcodeStatus.getBalance())));
                refundButton.setVisibility(View.VISIBLE);
            } else {
                checkAllUpadate(code, result);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQrcodeStatusError(String msg) {
        dissmissProgress();
        showExceptionAlertDialog(msg);
    }

    @Override
    public void onRechargeSuccess(ArrayList<String> result) {
        dissmissProgress();
        try {
            String code = result.get(0);
            // The launcher is picked by the pay-way code selected when the answer arrives: 21
            // passes the UnionPay tn, 22 passes the Alipay orderStr with payHandler for the
            // result, and 20 passes the whole WeChat bean.
            String payWay = paytypeAdapter.getPaytypeCode();
            if (!code.equals("01")) {
                checkAllUpadate(code, result);
            } else if (payWay.equals("21")) {
                PayLauncher.startUnionPay(this, ((UnionBean) JsonUtils.fromJson(result.get(2), new UnionBean())).getPayParam().getTn());
            } else if (payWay.equals("22")) {
                PayLauncher.startAlipay(this, ((AlipayBean) JsonUtils.fromJson(result.get(2), new AlipayBean())).getPayParam().getOrderStr(), payHandler);
            } else if (payWay.equals("20")) {
                PayLauncher.startWechatPay(this, (WeichatBean) JsonUtils.fromJson(result.get(2), new WeichatBean()));
            } else {
                // A code outside the three handled ones gets a dialog and no payment.
                showExceptionAlertDialog(getString(R.string.paytype_choice_error));
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onRechargeError(String msg) {
        dissmissProgress();
        showExceptionAlertDialog(msg);
    }

    /** Paid: says so and reloads the balance; otherwise says the payment was not made. */
    private void showPayResult(boolean paid) {
        // Only a confirmed payment triggers a balance reload; any other outcome just shows the
        // not-paid toast.
        if (paid) {
            showAlertDialog(getString(R.string.paypurse_pay_success), null);
            queryBalance();
        } else {
            ToastUtil.showToast(this, getString(R.string.paypurse_pay_cancel));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry a pay_result extra count. "success" is matched
        // case-insensitively, and any other value counts as unpaid.
        if (data != null && data.getExtras() != null && data.getExtras().getString("pay_result") != null) {
            showPayResult("success".equalsIgnoreCase(data.getExtras().getString("pay_result")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent event) {
        showPayResult(event.isSuccess());
    }

    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; msg.obj must be a Map, and a resultStatus of "9000"
            // counts as paid.
            if (msg.what == 1) {
                showPayResult("9000".equals(((Map<?, ?>) msg.obj).get("resultStatus")));
            }
        }
    };
}
