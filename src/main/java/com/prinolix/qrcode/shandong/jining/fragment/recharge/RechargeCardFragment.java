/*
 * Lets the user recharge a transit card by number: it builds an amount grid and a pay-way grid
 * from the activity's paramBean, offers past card numbers as suggestions, and sends a recharge
 * order after a confirmation dialog. onViewCreated must copy paramBean into qrParam before the
 * grids are set up, since both adapters and fillPayTypes read it. The order result comes back
 * through the RechargeCallback methods; a trade status of "01" hands the payload to the payment
 * launcher for the chosen pay way, and other statuses go to the activity's checkAllUpadate. The
 * activity's payStatus and pendingOrderNo fields are written here.
 */
package com.prinolix.qrcode.shandong.jining.fragment.recharge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.PayLauncher;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.shandong.jining.request.CardChargeHistoryRequest;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.RechargeCardNoHistoryBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypeRechargeCardBean;
import com.prinolix.qrcode.shandong.jining.view.adapter.MoneyGridRechargeCardAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.RechargeCardPaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值公共交通卡
 */
public class RechargeCardFragment extends Fragment implements RechargeOrder.RechargeCallback{

    private Context context;
    private ActivityCloudRechargeCard activity;
    private Button payButton;
    private GridView moneyGrid, payTypeGrid;
    private AutoCompleteTextView cardNoInput, cardNoConfirmInput;
    private MoneyGridRechargeCardAdapter moneyAdapter;
    private RechargeCardPaytypeLvAdapter payTypeAdapter;
    private View rootView;


    /**
     * Overwritten with the activity's paramBean in onViewCreated before anything reads it.
     */
    private LoadQrcodeParamBean qrParam = new LoadQrcodeParamBean();
    /**
     * Filled by fillPayTypes with the "prepay" pay ways only, in config order; the pay-way adapter
     * displays this list.
     */
    private ArrayList<PaytypeRechargeCardBean> payTypes = new ArrayList<>();
    /**
     * Read from the two inputs on each pay tap; requestRecharge sends cardNo.
     */
    private String cardNo, cardNoConfirm;
    /**
     * Replaced whole by the history response; the suggestion adapters are built on the new list.
     */
    private List<String> history = new ArrayList<>();
    /**
     * Amount string at the tapped grid position, held in hundredths of a yuan; it stays null until
     * an amount is tapped, which the pay button checks.
     */
    private String selectedAmount;


    private void bindViews(){
        moneyGrid = rootView.findViewById(R.id.gv_repay_pledga_icfirm);
        payButton = rootView.findViewById(R.id.btn_online_recharge_firm);
        payTypeGrid = rootView.findViewById(R.id.gv_repay_selectpayway);
        cardNoConfirmInput = rootView.findViewById(R.id.actv_repay_icfirmcard_number);
        cardNoInput = rootView.findViewById(R.id.actv_repay_cardnumberother);
    }



    private void setupMoneyGrid(){
        moneyAdapter = new MoneyGridRechargeCardAdapter(context, qrParam);
        moneyGrid.setAdapter(moneyAdapter);
        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the tapped cell and redraws the grid, then records the amount for the same
                // position.
                view.setSelected(true);
                moneyAdapter.notifyDataSetChanged();
                chooseAmount(position);
            }
        });
    }
    private void setupPayTypeGrid(){
        fillPayTypes();
        payTypeAdapter = new RechargeCardPaytypeLvAdapter(context, payTypes);
        payTypeGrid.setAdapter(payTypeAdapter);
        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter keeps the chosen position; payment later asks it for the code
                // through getPaytypeCode.
                payTypeAdapter.setPaytypePosition(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both inputs share one adapter over history, and picking a suggestion in either copies it
     * into the other so the equality check on pay passes. This runs only after history arrives, so
     * until then the inputs offer no suggestions.
     */
    private void setupHistoryInputs(){
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, history);
        cardNoInput.setAdapter(arrayAdapter);
        cardNoConfirmInput.setAdapter(arrayAdapter);
        cardNoInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CharSequence text = ((TextView) view).getText();
                cardNoConfirmInput.setText(text);
            }
        });
        cardNoConfirmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CharSequence text = ((TextView) view).getText();
                cardNoInput.setText(text);
            }
        });
        cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean is) {
                if (is){
                    // The first field opens its suggestions only when it gains focus.
                    cardNoInput.showDropDown();
                }
            }
        });
        cardNoConfirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                cardNoConfirmInput.showDropDown();
            }
        });
    }
    private void fillPayTypes(){
        // Keeps pay ways whose type equals "prepay"; a null getPayWayType on any entry makes
        // equals throw.
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> list = qrParam.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < list.size(); i++){
            if(list.get(i).getPayWayType().equals("prepay")){
                PaytypeRechargeCardBean bean = new PaytypeRechargeCardBean();
                bean.setPayWayCode(list.get(i).getPayWayCode());
                bean.setPayWayName(list.get(i).getPayWayName());
                payTypes.add(bean);
            }
        }
    }
    private void chooseAmount(int position){
        // Amounts come as one "&"-separated string, e.g. "1000&2000&5000" with position 1 giving
        // "2000"; an empty value falls back to the recharge_money_choice array. The position must
        // index into whichever list the money adapter displayed.
        String rawAmounts = qrParam.getCityQrParamConfig().getCardAmount();
        String[] choiceAmounts = null;
        if(TextUtils.isEmpty(rawAmounts)){
            choiceAmounts = activity.getResources().getStringArray(R.array.recharge_money_choice);
        }else{
            choiceAmounts = rawAmounts.split("&");
        }
        selectedAmount = choiceAmounts[position];
    }
    private void setupPayButton(){
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardNo = cardNoInput.getText().toString();
                cardNoConfirm = cardNoConfirmInput.getText().toString();
                // Checks run in order and stop at the first failure: both fields filled,
                // identical, at least 16 characters, then an amount chosen.
                if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardNoConfirm)){
                    ToastUtil.showToast(context, getString(R.string.cardno_cannot_empty));
                    return;
                }
                if (!cardNo.equals(cardNoConfirm)){
                    ToastUtil.showToast(context, getString(R.string.cardno_not_same));
                    return;
                }
                if(cardNo.length() < 16){
                    ToastUtil.showToast(context, getString(R.string.cardno_not_corret));
                    return;
                }
                if (TextUtils.isEmpty(selectedAmount)){
                    ToastUtil.showToast(context, getString(R.string.money_choice_error));
                    return ;
                }
                // The amount is shown divided by 100, so "1000" reads as 10 元; a non-numeric
                // selectedAmount makes the BigDecimal constructor throw.
                activity.showTwoButtonTitleAlertDialog("充值提示", "您将为卡号"+ cardNo+ "的公交卡充值"+ (new BigDecimal(selectedAmount).divide(new BigDecimal(100))).toString()+ "元，请确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The order is sent only from this dialog listener, not from the pay tap
                        // itself.
                        requestRecharge();
                    }
                });
            }
        });
    }

    private void loadHistory(){
        // Progress is dismissed on both the success and the error path.
        activity.showProgress();
        CardChargeHistoryRequest cardChargeHistoryRequest = new CardChargeHistoryRequest(activity, new CardChargeHistoryRequest.CardChargeHistoryListener() {
            @Override
            public void onSuccess(JsonObject resultJson) {
                activity.dissmissProgress();
                RechargeCardNoHistoryBean bean = new Gson().fromJson(resultJson.toString(), RechargeCardNoHistoryBean.class);
                // A null list leaves history empty and the inputs without suggestion adapters.
                if(bean.entityChargeHistory != null){
                    history = bean.entityChargeHistory;
                    setupHistoryInputs();
                }
            }

            @Override
            public void onCardChargeHistoryError(String errorMsg) {
                activity.dissmissProgress();
            }
        });
        cardChargeHistoryRequest.queryCardChargeHistory();
    }

    private void requestRecharge(){
        activity.showLoading();
        RechargeOrder rechargeOrder = new RechargeOrder(activity, this);
        // selectedAmount must parse as an int, and only the last 16 characters of the card number
        // are sent, so a 19-character entry drops its first 3. The remaining literal arguments are
        // passed as written; the phone comes from the activity's login preferences.
        rechargeOrder.recharge(Integer.valueOf(Integer.parseInt(selectedAmount)),
                "02",
                cardNo.substring(cardNo.length()-16, cardNo.length()),
                payTypeAdapter.getPaytypeCode(),
                activity.sharePreferenceLogin.getLoginPhone(),
                "0105",
                "01",
                "0",
                "");
    }
    private void handleResponse(ArrayList<String> list){
        try{
            // Index 0 carries the trade status and index 2 the payment JSON; a too-short list or
            // null status lands in the catch and shows the generic error dialog.
            String tradeStatus = list.get(0);
            if(tradeStatus.equals("01")){
                // payStatus is set before the launcher is called.
                activity.payStatus = getString(R.string.pay_status_paying);
                startPayment(list);
            }else{
                activity.checkAllUpadate(tradeStatus, list);
            }
        }catch (Exception e){
            activity.showExceptionAlertDialog();
        }
    }
    private void startPayment(ArrayList<String> list){
        // Code "21" starts UnionPay with the tn, "22" starts Alipay with the order string and the
        // activity's payHandler, and "20" starts WeChat Pay with the whole bean. Each stores the
        // merchant order number in pendingOrderNo first; any other code shows the pay-type error.
        if(payTypeAdapter.getPaytypeCode().equals("21")){
            UnionBean unionBean = new UnionBean();
            unionBean = (UnionBean) JsonUtils.fromJson(list.get(2), unionBean);
            activity.pendingOrderNo = unionBean.getMerchantOderNo();
            PayLauncher.startUnionPay(activity, unionBean.getPayParam().getTn());
        }else if(payTypeAdapter.getPaytypeCode().equals("22")){
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean)JsonUtils.fromJson(list.get(2), alipayBean);
            activity.pendingOrderNo = alipayBean.getMerchantOderNo();
            PayLauncher.startAlipay(activity, alipayBean.getPayParam().getOrderStr(), activity.payHandler);
        }else if(payTypeAdapter.getPaytypeCode().equals("20")){
            WeichatBean weichatBean = new WeichatBean();
            weichatBean = (WeichatBean)JsonUtils.fromJson(list.get(2), weichatBean);
            activity.pendingOrderNo = weichatBean.getMerchantOderNo();
            PayLauncher.startWechatPay(activity, weichatBean);
        }else{
            activity.showExceptionAlertDialog(getString(R.string.paytype_choice_error));
        }
    }
    @Override
    public void onRechargeSuccess(ArrayList<String> list) {
        // Loading is hidden before the result is handled, whatever its status.
        activity.hideLoading();
        handleResponse(list);
    }

    @Override
    public void onRechargeError(String errorMsg) {
        activity.hideLoading();
        activity.showExceptionAlertDialog(errorMsg);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_recharge_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rootView = v;
        context = getContext();
        activity = (ActivityCloudRechargeCard) getActivity();
        // Must come before setupMoneyGrid and setupPayTypeGrid, which read qrParam; loadHistory
        // runs last and builds the suggestion inputs when its answer arrives.
        qrParam = activity.paramBean;
        bindViews();
        setupMoneyGrid();
        setupPayTypeGrid();
        setupPayButton();
        loadHistory();
    }
}
