/*
 * Shows the amount to pay and the list of "prepay" payment methods, then places a recharge order
 * for the card and hands the returned payment parameters to the selected payment SDK. Its inputs
 * come from the fragment arguments and from the host activity's loaded QR-code parameters. The pay
 * button calls RechargeOrder, which reports back through onRechargeSuccess or onRechargeError. A
 * successful result is parsed according to the payment method chosen in the list adapter. The
 * WeChat outcome arrives later as a WechatPayEvent on the EventBus, which is registered while the
 * view exists and unregistered in onDestroy.
 */
package com.prinolix.qrcode.shandong.jining.fragment.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCheck;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardSub;
import com.prinolix.qrcode.shandong.jining.listener.StatusCallback;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.toolbean.WechatPayEvent;
import com.prinolix.qrcode.shandong.jining.view.adapter.PaypursePaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardCarefulPayFragment extends Fragment implements RechargeOrder.RechargeCallback {
    private View rootView;
    /**
     * Host activity, cast once in onViewCreated; it supplies the QR parameters, login phone,
     * progress and alert dialogs used below.
     */
    private NormalTitleActivity activity;
    private TextView amountText;
    private ListView payTypeListView;
    private PaypursePaytypeLvAdapter adapter;
    private Button payButton;

    /**
     * Amount as an int; initView shows it divided by 100, so 1250 displays as "12.5" and 1200 as
     * "12".
     */
    private int chargeMoney;
    private String plateOrderId;
    private String goodsOrderNum;
    private String cardNo;
    private String payPurpose;
    /**
     * Read from the "formpage" argument; empty selects the annual-review success path in
     * onWechatPayCallback, and non-empty selects the new-card path.
     */
    private String formPage;

    /**
     * Filled by loadPayTypes and shared with the list adapter, which keeps the selected position.
     */
    private ArrayList<PaytypePrepayBean> payTypes = new ArrayList<>();

    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onRechargeSuccess(ArrayList<String> returnValueString) {
        // Progress is dismissed before the result is examined, so every outcome in handlePayResult
        // runs with the dialog already closed.
        activity.dissmissProgress();
        handlePayResult(returnValueString);
    }

    @Override
    public void onRechargeError(String msg) {
        // The error text passed in is not shown; the user sees the activity's generic exception
        // dialog.
        activity.showExceptionAlertDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("FrgCardCarefulPay", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FrgCardCarefulPay", "onCreateView");

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_careful_pay, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("FrgCardCarefulPay", "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;
        activity = (NormalTitleActivity)getActivity();
        // Must be set before loadPayTypes, which reads the pay-way list from this bean.
        qrcodeParam = activity.loadQrcodeParamBean;

        // Order matters: arguments supply chargeMoney for the amount label, and payButton must be
        // found before initView attaches its click listener.
        readArguments();
        loadPayTypes();
        findPayButton();

        initView();

        // The guard prevents a second registration if the view is created again while the fragment
        // instance is kept, because EventBus rejects duplicate subscribers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void readArguments() {
        Bundle b = this.getArguments();
        // Missing keys fall back to 0 or the empty string; submitPay treats 0 or an empty cardNo
        // as nothing to pay.
        chargeMoney = b.getInt("chargeMoney", 0);
        plateOrderId = b.getString("plateOrderId", "");
        goodsOrderNum = b.getString("goodsOrderNum", "");
        cardNo = b.getString("cardNo", "");
        payPurpose = b.getString("payPurpose", "");
        formPage = b.getString("formpage", "");
    }

    private void findPayButton() {
        payButton = rootView.findViewById(R.id.btn_pay);
    }

    /**
     * 加载支持的支付方式
     */
    private void loadPayTypes() {
        // Cleared first so that rebuilding the view does not add the same methods twice.
        payTypes.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> list = qrcodeParam.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < list.size(); i++) {
            // Only methods whose type is "prepay" are offered; the others are skipped.
            if ((list.get(i)).getPayWayType().equals("prepay")) {
                PaytypePrepayBean bean = new PaytypePrepayBean();
                bean.setPayWayCode((list.get(i)).getPayWayCode());
                bean.setPayWayName((list.get(i)).getPayWayName());
                payTypes.add(bean);
            }
        }
    }

    private void initView() {
        amountText = rootView.findViewById(R.id.tv_total_price);
        payTypeListView = rootView.findViewById(R.id.lv_pay_way);
        // BigDecimal keeps the division exact; the quotient always terminates because the divisor
        // is 100.
        amountText.setText(new BigDecimal(chargeMoney).divide(new BigDecimal(100)).toString());

        setupPayTypeList();
        setupPayButton();
    }

    private void setupPayTypeList() {
        adapter = new PaypursePaytypeLvAdapter(this.getActivity(), payTypes);
        payTypeListView.setAdapter(adapter);

        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter stores the chosen position and redraws to mark it; getPaytypeCode
                // later reads the code at that position.
                adapter.setPaytypePosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupPayButton() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPay();
            }
        });
    }

    private void submitPay() {
        // If either check fails, the click does nothing and shows no message.
        if (chargeMoney != 0 && !TextUtils.isEmpty(cardNo)) {
            ((ParentActivity) getActivity()).showProgress();
            // The three empty strings fill optional order fields that this flow does not use.
            new RechargeOrder(activity, this).rechargeWithGoodsOrder(
                    chargeMoney,
                    payPurpose,
                    cardNo,
                    adapter.getPaytypeCode(),
                    activity.sharePreferenceLogin.getLoginPhone(),
                    "",
                    "",
                    "",
                    goodsOrderNum,
                    plateOrderId
            );
        }
    }

    /**
     * Element 0 of the result is a status code: "01" starts payment, "31" shows element 1 as the
     * error, and any other code goes to the activity's general handler.
     */
    private void handlePayResult(ArrayList<String> returnValueString) {
        // The try also covers the StatusCallback casts and launchPay's JSON parsing, so a short
        // result list, a wrong host type or bad JSON all end in the generic alert.
        try {
            String code = returnValueString.get(0);
            if (code.equals("01")) {
                ((StatusCallback) activity).onSuccess(Boolean.TRUE);
                launchPay(returnValueString);
            } else if (code.equals("31")) {
                activity.showExceptionAlertDialog(returnValueString.get(1));
            } else {
                activity.checkAllUpadate(code, returnValueString);
            }
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    /**
     * Element 2 holds the payment JSON, and the selected code picks its shape: "21" for UnionBean,
     * "22" for AlipayBean, "20" for WeichatBean. The merchant order number is passed to the
     * activity before the SDK starts.
     */
    private void launchPay(ArrayList<String> returnValueString) {
        if (adapter.getPaytypeCode().equals("21")) {
            UnionBean bean = new UnionBean();
            UnionBean mUnionBean = (UnionBean) JsonUtils.fromJson(returnValueString.get(2), bean);
            ((StatusCallback) activity).showMessage(mUnionBean.getMerchantOderNo());
            PayLauncher.startUnionPay(activity, mUnionBean.getPayParam().getTn());
        } else if (adapter.getPaytypeCode().equals("22")) {
            AlipayBean bean = new AlipayBean();
            AlipayBean mAliapyBean = (AlipayBean) JsonUtils.fromJson(returnValueString.get(2), bean);
            ((StatusCallback) activity).showMessage(mAliapyBean.getMerchantOderNo());
            PayLauncher.startAlipay(activity, mAliapyBean.getPayParam().getOrderStr(), handler);
        } else if (adapter.getPaytypeCode().equals("20")) {
            WeichatBean bean = new WeichatBean();
            WeichatBean mWeichatBean = (WeichatBean) JsonUtils.fromJson(returnValueString.get(2), bean);
            ((StatusCallback) activity).showMessage(mWeichatBean.getMerchantOderNo());
            PayLauncher.startWechatPay(activity, mWeichatBean);
        } else {
            // Any other selected code is refused here, after the order has already been created.
            activity.showExceptionAlertDialog(getString(R.string.tip_unsupported_payway));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayCallback(WechatPayEvent event) {
        if (event.isSuccess()) {
            // Both branches open ActivityCloudRechargeCard with the WeChat flag and error code but
            // pass different titles. Each also casts the host to a different activity type to log
            // its own analytics event with the card type.
            if (TextUtils.isEmpty(formPage)) {
                Intent intent = new Intent(activity, ActivityCloudRechargeCard.class);
                intent.putExtra("FLAG", "WXPAY");
                intent.putExtra("PAY_RESULT", event.getErrorCode());
                intent.putExtra("title", "年审缴费");
                startActivity(intent);
                Map<String, Object> params = new HashMap<>();
                params.put("type", ((ActivityCardCheck)activity).cardType);
                MobclickAgent.onEventObject(activity, "review_success", params);
            } else {
                Intent intent = new Intent(activity, ActivityCloudRechargeCard.class);
                intent.putExtra("FLAG", "WXPAY");
                intent.putExtra("PAY_RESULT", event.getErrorCode());
                intent.putExtra("title", "新办缴费");
                startActivity(intent);
                Map<String, Object> params = new HashMap<>();
                params.put("type", ((ActivityNewCardSub)activity).cardType);
                MobclickAgent.onEventObject(activity, "newCard_success", params);
            }
        } else {
            // The cast only succeeds when the host is ActivityNewCardSub; for any other host the
            // exception is printed and the toast below still shows.
            try {
                ((ActivityNewCardSub)activity).showCardFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure without a message falls back to a fixed cancel text.
            if (TextUtils.isEmpty(event.getMessage())) {
                ToastUtil.showToast(activity, "支付取消");
            } else {
                ToastUtil.showToast(activity, event.getMessage());
            }
        }
    }
}
