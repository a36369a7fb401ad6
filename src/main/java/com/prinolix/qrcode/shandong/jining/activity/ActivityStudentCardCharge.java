/*
 * Recharges a student bus card. It loads the user's student cards, fetches the recharge options
 * for the chosen card, and places an order with the selected amount and prepay channel. Control
 * runs through chained callbacks: afterLayout loads the cards, onCardInfoSuccess picks a card and
 * requests its charge parameters, and onChargeMoneySuccess builds the amount grid and either
 * enables or blocks paying. From there the pay button leads to submitCharge, onRechargeSuccess and
 * startPay. Server responses arrive as string lists with a status code first and a JSON payload
 * third. Alipay, UnionPay and WeChat outcomes all end in onWechatPayCallback, and isPaying keeps a
 * second order from being placed while one is pending.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.request.ChargeMoney;
import com.prinolix.qrcode.shandong.jining.request.StudentCardInfo2;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardListInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentChargeParamInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.toolbean.TypeEnty;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.view.BottomPop;
import com.prinolix.qrcode.shandong.jining.view.adapter.ChargeMoneyAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.PaypursePaytypeLvAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.SudentCardPopAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityStudentCardCharge extends NormalTitleActivity implements RechargeOrder.RechargeCallback, StudentCardInfo2.CardInfoCallback, ChargeMoney.ChargeMoneyCallback {
    private Button payButton;
    /**
     * Filled in beforeLayout from the parameter JSON cached in shared preferences. Its pay-way
     * list supplies the prepay channels shown in the grid.
     */
    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    private ConstraintLayout layoutPopAnchor;
    private ConstraintLayout layoutHeader;
    private BottomPop bottomPop;
    private GridView paytypeGrid;
    private PaypursePaytypeLvAdapter paytypeAdapter;
    private EditText cardIdInput;
    /**
     * The card whose charge parameters were last requested. It is set when the cards load and
     * again on each picker selection.
     */
    private String selectedFaceCardId;
    /**
     * The card id from the intent extra "facecardid". When a loaded card has this id, that card is
     * preselected instead of the first one.
     */
    private String initialFaceCardId;
    /**
     * The amount string of the chosen grid item, which is the second value of its pair, and it is
     * parsed as an integer at submit time. It becomes null after a failed parameter load, which
     * makes the pay button ask for an amount again.
     */
    private String selectedAmount;
    private StudentCardListInfo cardListInfo;
    private SudentCardPopAdapter cardAdapter;
    private ArrayList<PaytypePrepayBean> paytypeList = new ArrayList<>();
    private QrcodeStatusQueryAckBody qrcodeStatus = new QrcodeStatusQueryAckBody();
    private ChargeMoneyAdapter moneyAdapter;
    /**
     * Grid items stored as (month, amount) pairs. Their indices match the money adapter's
     * positions, and type 1 marks the selected item.
     */
    private List<TypeEnty<Pair<String, String>>> chargeItems;
    private TextView remarkText;
    /**
     * The same object as the pay button's first listener, assigned where that listener is created
     * in onCreateInitView.
     */
    private View.OnClickListener payListener;

    /**
     * Checked first by the pay button. It is cleared in onStart, when the order fails and by any
     * activity result other than the one that closes the screen.
     */
    private boolean isPaying = false;

    /**
     * A fresh, empty adapter is made before each request, so showCardPicker reports no cards until
     * onCardInfoSuccess fills it.
     */
    private void loadStudentCards() {
        cardAdapter = new SudentCardPopAdapter();
        StudentCardInfo2 agent = new StudentCardInfo2(this, this);
        agent.loadCardInfo();
    }

    /**
     * The progress shown here is dismissed by onChargeMoneySuccess or onChargeMoneyFailed.
     */
    private void loadChargeParams(String faceCardId) {
        showProgress();
        ChargeMoney chargeMoneyAgent = new ChargeMoney(this, this);
        chargeMoneyAgent.loadChargeMoney(faceCardId);
    }

    private void initPaytypeList() {
        paytypeAdapter = new PaypursePaytypeLvAdapter(this, paytypeList);
        paytypeGrid.setAdapter(paytypeAdapter);
        paytypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored position is what getPaytypeCode reads when the order is sent, and
                // again when startPay picks the payment SDK.
                paytypeAdapter.setPaytypePosition(position);
                paytypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initMoneyList() {
        RecyclerView recyclerMoney = findViewById(R.id.activity_recharge_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerMoney.setLayoutManager(layoutManager);
        moneyAdapter = new ChargeMoneyAdapter();
        moneyAdapter.setListener(new ChargeMoneyAdapter.OnMoneySelectedListener() {
            @Override
            public void onMoneySelected(int position) {
                // The position indexes chargeItems, which lists the items in the same order as the
                // adapter, and the pair's second value is the amount.
                TypeEnty<Pair<String, String>> selected = chargeItems.get(position);
                selectedAmount = selected.getData().second;
            }
        });
        recyclerMoney.setAdapter(moneyAdapter);
    }

    private void loadPayTypes() {
        // Cleared first so that repeat calls do not duplicate entries. Only pay ways of type
        // "prepay" are kept, each with its code and name.
        paytypeList.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payways = paramBean.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < payways.size(); i++) {
            if (payways.get(i).getPayWayType().equals("prepay")) {
                PaytypePrepayBean payType = new PaytypePrepayBean();
                payType.setPayWayCode(payways.get(i).getPayWayCode());
                payType.setPayWayName(payways.get(i).getPayWayName());
                paytypeList.add(payType);
            }
        }
    }

    private void submitCharge() {
        // Set before the request, so taps are ignored while the order is in flight. It stays set
        // after a payment app is launched, until onStart or onActivityResult clears it.
        isPaying = true;
        showProgress();
        RechargeOrder agent = new RechargeOrder(this, this);
        // parseInt takes the string as it stands, so "50" becomes 50. The card id comes from the
        // input field, which card loading and the picker fill.
        Integer rechargeAmount = Integer.parseInt(selectedAmount);
        String studentCardId = cardIdInput.getText().toString();
        agent.recharge(rechargeAmount, "12", studentCardId,
                paytypeAdapter.getPaytypeCode(), sharePreferenceLogin.getLoginPhone(), "", "", "", "46100537GJKZ09");
    }

    private void showCardPicker() {
        // The adapter stays empty unless card loading succeeded with at least one card, so an
        // empty list or a failed load ends here.
        if (cardAdapter.getItemCount() == 0) {
            showAlertDialog("当前没有开通学生卡", new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.paypurse_stucard_pop, null, false);
        RecyclerView recycler = view.findViewById(R.id.paypurse_stucard_pop_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cardAdapter.setListener(new SudentCardPopAdapter.StudentCardSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Choosing a card copies its id into the field and reloads the amounts for that
                // card, replacing the previous card's options.
                selectedFaceCardId = cardListInfo.getDataArray().get(position).getFaceCardId();
                cardIdInput.setText(cardListInfo.getDataArray().get(position).getFaceCardId());
                loadChargeParams(selectedFaceCardId);
            }
        });
        recycler.setAdapter(cardAdapter);

        // The pop holds the activity only through a weak reference.
        bottomPop = new BottomPop(new WeakReference<>(this), view, "");
        bottomPop.showPop(layoutPopAnchor);
    }

    private void handlePayResult(ArrayList<String> response) {
        try {
            // Entry 0 is the status code. "01" launches payment using the JSON in entry 2, "31"
            // shows the message in entry 1, and any other code goes to checkAllUpadate. Any
            // exception, such as from a short list, also clears isPaying so the button works
            // again.
            String code = response.get(0);
            if (code.equals("01")) {
                startPay(response);
            } else if (code.equals("31")) {
                isPaying = false;
                showExceptionAlertDialog(response.get(1));
            } else {
                isPaying = false;
                checkAllUpadate(code, response);
            }
        } catch (Exception e) {
            isPaying = false;
            showExceptionAlertDialog();
        }
    }

    // 按支付方式编码拉起支付：21 银联，22 支付宝，20 微信
    private void startPay(ArrayList<String> response) {
        // The code is read from the grid adapter at the moment the response arrives.
        if (paytypeAdapter.getPaytypeCode().equals("21")) {
            UnionBean unionBean = (UnionBean) JsonUtils.fromJson(response.get(2), new UnionBean());
            PayLauncher.startUnionPay(this, unionBean.getPayParam().getTn());
        } else if (paytypeAdapter.getPaytypeCode().equals("22")) {
            AlipayBean alipayBean = (AlipayBean) JsonUtils.fromJson(response.get(2), new AlipayBean());
            PayLauncher.startAlipay(this, alipayBean.getPayParam().getOrderStr(), payHandler);
        } else if (paytypeAdapter.getPaytypeCode().equals("20")) {
            WeichatBean weichatBean = (WeichatBean) JsonUtils.fromJson(response.get(2), new WeichatBean());
            PayLauncher.startWechatPay(this, weichatBean);
        } else {
            // No payment app was launched, so the guard is cleared here.
            isPaying = false;
            showExceptionAlertDialog(getString(R.string.no_this_paytype));
        }
    }

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Alipay's result map comes as message 1, "9000" paid and "6001" cancelled by the user.
            // It is reported the way the WeChat result is.
            if (msg.what == 1) {
                String resultStatus = ((Map<String, String>) msg.obj).get("resultStatus");
                // For example, "6001" gives (-2, "") and ends in the 支付取消 toast, while "4000"
                // gives (-2, "支付失败") and shows that message.
                onWechatPayCallback(new WechatPayEvent("9000".equals(resultStatus) ? 0 : -2, "6001".equals(resultStatus) ? "" : "支付失败"));
            }
        }
    };

    @Override
    protected void afterLayout() {
        super.afterLayout();
        // Starts the chain: first the cards, then the charge parameters for the chosen card.
        loadStudentCards();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // The cached parameter JSON is parsed into paramBean, and the prepay list that the grid
        // adapter shows is built from it.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        initialFaceCardId = getIntent().getStringExtra("facecardid");
        loadPayTypes();
    }

    @Override
    public void onCardInfoSuccess(ArrayList<String> response) {
        dissmissProgress();
        try {
            if (response == null) {
                showExceptionAlertDialog();
                return;
            }

            // Entry 0 holds the status, and entry 2 holds the card list JSON.
            String code = response.get(0);
            if (code.equals("01")) {
                Gson gson = new Gson();
                cardListInfo = gson.fromJson(response.get(2), StudentCardListInfo.class);
                List<StudentCardInfo> cards = cardListInfo.getDataArray();
                // With no cards, the adapter stays empty, no charge parameters are requested and
                // the amount grid stays blank.
                if (cards == null || cards.isEmpty()) {
                    return;
                }

                List<TypeEnty<StudentCardInfo>> list = new ArrayList<>();
                int selectedIndex = 0;

                // Every card starts unselected (type 0). If several cards share the intent's id,
                // the last match becomes selectedIndex. For example, cards A, B and C with an
                // initial id of B give index 1.
                for (StudentCardInfo info : cards) {
                    list.add(new TypeEnty<>(0, info));
                    if (!TextUtils.isEmpty(initialFaceCardId) && initialFaceCardId.equals(info.getFaceCardId())) {
                        selectedIndex = list.size() - 1;
                    }
                }

                list.get(selectedIndex).setType(1);
                cardAdapter.setSelectedPosition(selectedIndex);
                cardAdapter.setStudentCardInfos(list);
                cardAdapter.notifyDataSetChanged();

                // The field and selectedFaceCardId default to the first card. They are replaced by
                // the intent's id only when a loaded card has that id, which matches the selection
                // marked above.
                if (!cardListInfo.getDataArray().isEmpty()) {
                    cardIdInput.setText(cardListInfo.getDataArray().get(0).getFaceCardId());
                    selectedFaceCardId = cardListInfo.getDataArray().get(0).getFaceCardId();
                    if (!TextUtils.isEmpty(initialFaceCardId)) {
                        for (StudentCardInfo info : cardListInfo.getDataArray()) {
                            if (info.getFaceCardId().equals(initialFaceCardId)) {
                                cardIdInput.setText(initialFaceCardId);
                                selectedFaceCardId = initialFaceCardId;
                            }
                        }
                    }
                    loadChargeParams(selectedFaceCardId);
                }
            } else if (code.equals("99")) {
                // Status "99" gets the dedicated wait-for-update message rather than
                // checkAllUpadate.
                showExceptionAlertDialog(getString(R.string.waitupdate));
            } else {
                checkAllUpadate(response.get(0), response);
            }
        } catch (Exception e) {
            // A malformed payload or a parse failure shows the generic error.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardInfoFailed(String message) {
        showExceptionAlertDialog(message);
    }

    @Override
    public void onRechargeSuccess(ArrayList<String> response) {
        // Dismisses the progress shown by submitCharge before the response is dispatched.
        dissmissProgress();
        handlePayResult(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 11 returning result 10 closes the screen. Every other result allows paying
        // again; UnionPay's answer ("pay_result" success, fail or cancel) is reported the way the
        // WeChat result is.
        if (requestCode == 11 && resultCode == 10) {
            finish();
        } else {
            isPaying = false;
            // For example, "cancel" gives (-2, "") and the 支付取消 toast, and "fail" gives (-2,
            // "支付失败"). When there is no extra, nothing is shown.
            String payResult = data == null ? null : data.getStringExtra("pay_result");
            if (payResult != null) {
                onWechatPayCallback(new WechatPayEvent("success".equalsIgnoreCase(payResult) ? 0 : -2, "fail".equalsIgnoreCase(payResult) ? "支付失败" : ""));
            }
        }
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("文曲行助学公交卡充值");
        layoutPopAnchor = findViewById(R.id.hebei_paypurse_pop_anchor);
        layoutHeader = findViewById(R.id.hebei_paypurse_header_layout);

        findViewById(R.id.hebei_paypurse_card_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardPicker();
            }
        });

        payButton.setOnClickListener(payListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while an order is pending. The amount is checked before the
                // card id.
                if (isPaying) return;

                if (TextUtils.isEmpty(selectedAmount)) {
                    ToastUtil.showToast(ActivityStudentCardCharge.this, getString(R.string.choose_recharge_money));
                    return;
                }
                Integer amount = Integer.parseInt(selectedAmount);
                if (TextUtils.isEmpty(cardIdInput.getText().toString())) {
                   ToastUtil.showToast(ActivityStudentCardCharge.this,getString(R.string.front_card));
                    return;
                }
                if (amount != null) {
                    submitCharge();
                } else {
                    ToastUtil.showToast(ActivityStudentCardCharge.this, getString(R.string.choose_recharge_money));
                }
            }
        });

        initMoneyList();
        initPaytypeList();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        payButton = findViewById(R.id.activity_hebei_paypurse_charge_btn);
        paytypeGrid = findViewById(R.id.activity_hebei_recharge_paytype_grid);
        cardIdInput = findViewById(R.id.activity_hebei_paypurse_cardid);
        remarkText = findViewById(R.id.activity_hebei_recharge_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setActivityLayout, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the user comes back after this screen was stopped, for example from a payment app,
        // onStart runs again and re-enables the pay button.
        isPaying = false;
    }

    /**
     * Receives posted WechatPayEvent objects on the main thread, and the Alipay handler and
     * onActivityResult also call it directly. On success it shows a dialog that closes the screen
     * and logs a face_recharge analytics event with the current time. A failure with an empty
     * message is treated as a cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent event) {
        if (event.isSuccess()) {
            showAlertDialog("充值成功", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Map<String, Object> map = new HashMap<>();
            map.put("time", System.currentTimeMillis() + "");
            MobclickAgent.onEventObject(this, "face_recharge", map);
        } else if (TextUtils.isEmpty(event.getMessage())) {
            ToastUtil.showToast(this, "支付取消");
        } else {
            ToastUtil.showToast(this, event.getMessage());
        }
    }

    @Override
    public void onRechargeError(String msg) {
        dissmissProgress();
        // Clears the guard so the user can retry.
        isPaying = false;
        showExceptionAlertDialog(msg);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_hebeiuniversities_paypurse_charge);
        // Registered here and unregistered in onDestroy. The subscriber on this class is
        // onWechatPayCallback.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onChargeMoneySuccess(ArrayList<String> response) {
        dissmissProgress();
        try {
            if (response == null) {
                showExceptionAlertDialog();
                return;
            }

            String code = response.get(0);
            if (code.equals("01")) {
                Gson gson = new Gson();
                // The payload's recharge_amount and write_amount are &-separated lists that are
                // read in parallel. The remark goes to the tip text, and a missing field ends in
                // the catch below.
                StudentChargeParamInfo paramInfo = gson.fromJson(response.get(2), StudentChargeParamInfo.class);
                String amounts = paramInfo.getRecharge_amount();
                String months = paramInfo.getWrite_amount();
                String restrictions = paramInfo.getExtend();
                String[] restrictionArray = restrictions.split("&");
                String[] amountArray = amounts.split("&");
                String remark = paramInfo.getRemark();
                remarkText.setText(remark);
                String[] monthArray = months.split("&");
                // split drops trailing empty strings, so only a value made entirely of separators,
                // such as "&&", gives length zero. An empty value gives one empty item.
                if (amountArray.length == 0 || monthArray.length == 0) {
                    return;
                }

                chargeItems = new ArrayList<>();
                // Only pairs present in both lists are built. For example, amounts "10&20&30" and
                // months "1&2" give (1, 10) and (2, 20).
                int count = Math.min(amountArray.length, monthArray.length);
                for (int i = 0; i < count; i++) {
                    chargeItems.add(new TypeEnty<>(0, new Pair<>(monthArray[i], amountArray[i])));
                }
                // The first item is preselected, so paying works without touching the grid.
                chargeItems.get(0).setType(1);
                selectedAmount = chargeItems.get(0).getData().second;

                moneyAdapter.setChargePairList(chargeItems);
                moneyAdapter.setSelectedPosition(0);
                // The adapter receives the target month with 月 appended.
                moneyAdapter.setMonth(paramInfo.getTargetMonth() + "月");
                moneyAdapter.notifyDataSetChanged();

                // Replaces the pay listener, so the in-progress, amount and card checks no longer
                // run; a card whose recharge is open sets the original listener back.
                if (!paramInfo.isCanRecharge()) {
                    payButton.setBackgroundResource(R.drawable.shape_radius100_f1f1f1);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAlertDialog("当前不在缴费期", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            });
                        }
                    });
                } else {
                    payButton.setBackgroundResource(R.drawable.bt_bg_fillet);
                    payButton.setOnClickListener(payListener);
                }
            } else if (code.equals("99")) {
                showExceptionAlertDialog(getString(R.string.waitupdate));
            } else {
                checkAllUpadate(response.get(0), response);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onChargeMoneyFailed(String message) {
        // On failure, the amounts shown for the previous card are cleared.
        dissmissProgress();
        // A null amount makes the pay button prompt for an amount again.
        selectedAmount = null;
        chargeItems = new ArrayList<>();
        moneyAdapter.setChargePairList(chargeItems);
        moneyAdapter.notifyDataSetChanged();
    }
}
