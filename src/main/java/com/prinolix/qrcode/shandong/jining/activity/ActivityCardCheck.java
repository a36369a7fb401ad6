/*
 * Runs the card service flow for one card type by swapping three fragments in R.id.content: an ID
 * card page, a payment page and a payment result page, with pageState recording which is shown.
 * showMessage stores the merchant order number and onSuccess sets payPending. When the activity
 * starts again while the payment page is shown and a payment is pending, it queries that order.
 * The query result clears both values, then shows the result page only when exactly one order
 * comes back with status success.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.listener.StatusCallback;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardCarefulPayFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardRechargeSuccessFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.IdCardFragment;
import com.prinolix.qrcode.shandong.jining.request.OrderQueryPresenter;
import com.prinolix.qrcode.shandong.jining.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;

public class ActivityCardCheck extends NormalTitleActivity implements OrderQueryPresenter.OrderQueryCallback, StatusCallback {
    private IdCardFragment homeFragment;
    private CardCarefulPayFragment payFragment;
    private CardRechargeSuccessFragment resultFragment;

    /**
     * Read from the intent extra type in beforeLayout. It defaults to notArmy, which matches no
     * title case in onCreateInitView.
     */
    public String cardType = "";
    public String stateTag = "";
    public String extraInfo = "";
    public String payMessage = "";//支付结果信息
    public String orderNoCache = "";
    public String merchantOrderNo = "";
    /**
     * Holds one of the cardcheck_state string resources; onStart compares it with the pay state
     * string to decide whether to query.
     */
    public String pageState = "";
    public boolean payPending = false;

    private void startOrderQuery() {
        if (progressIsShow())
            return;
        showProgress();
        OrderQueryPresenter orderQueryPresenter = new OrderQueryPresenter(this, this);
        orderQueryPresenter.queryOrder("gateway", "merchantOrderNo", merchantOrderNo);
    }

    @Override
    public void showMessage(String msg) {
        merchantOrderNo = msg;
    }//支付的单号

    @Override
    public void onOrderQueryResult(ArrayList<String> resultParams) {
        // These are cleared first, on success as well as on failure, so a later onStart does not
        // query the same order again.
        merchantOrderNo = "";
        payPending = false;
        dissmissProgress();
        try {
            String resultCode = resultParams.get(0);
            if (resultCode.equals("01")) {
                GetOrderPayBean getOrderPayBean = new GetOrderPayBean();
                getOrderPayBean = (GetOrderPayBean) JsonUtils.fromJson(resultParams.get(2), getOrderPayBean);
                // With code 01 the outcome depends on how many orders come back. Zero gives a
                // toast and more than one an error dialog. Exactly one opens the result page only
                // if its status is success; any other status leaves the payment page as it is.
                if (getOrderPayBean.getOrderList().size() == 0) {
                    ToastUtil.showToast(this, getString(R.string.orderquery_null_warning));
                } else if (getOrderPayBean.getOrderList().size() > 1) {
                    showExceptionAlertDialog();
                } else if (getOrderPayBean.getOrderList().get(0).getOrderStatus().equals("success")) {
                    showResultFragment("支付成功");
                }
            } else checkAllUpadate(resultCode, resultParams);
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onOrderQueryError(String error) {
        merchantOrderNo = "";
        payPending = false;
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_common);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        cardType = getIntent().getExtras().getString("type", "notArmy");
    }

    @Override
    public void onSuccess(Boolean obj) {
        payPending = obj;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        // Only STUDENT, ARMY and OLD set a title; any other value keeps the existing title.
        switch (cardType) {
            case "STUDENT":
                setTitle(getString(R.string.cardcare_student_service));
                break;
            case "ARMY":
                setTitle(getString(R.string.cardcare_army_service));
                break;
            case "OLD":
                setTitle(getString(R.string.cardcare_old_service));
                break;
        }
        showHomeFragment();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so a payment marked pending
        // is checked on return to the payment page.
        if (pageState.equals(getString(R.string.cardcheck_state_pay)) && payPending) {
            startOrderQuery();
        }
    }

    public void showHomeFragment() {
        pageState = getString(R.string.cardcheck_state_home);
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each show method builds a new fragment and replaces whatever is in R.id.content, so no
        // fragment state carries over between pages.
        homeFragment = new IdCardFragment();
        ft.replace(R.id.content, homeFragment);
        ft.commit();
    }

    public void showPayFragment(String plateNumber, int chargeMoney, String orderNo, String cardCarefulType, String reviewid) {
        pageState = getString(R.string.cardcheck_state_pay);
        setTitle(getString(R.string.pay_title));
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        payFragment = new CardCarefulPayFragment();
        Bundle bundle = new Bundle();
        // The bundle keys differ from the parameter names. plateNumber goes under plateOrderId,
        // orderNo under goodsOrderNum and cardCarefulType under cardNo, and payPurpose is fixed at
        // 04.
        bundle.putInt("chargeMoney", chargeMoney);
        bundle.putString("plateOrderId", plateNumber);
        bundle.putString("goodsOrderNum", orderNo);
        bundle.putString("cardNo", cardCarefulType);
        bundle.putString("payPurpose", "04");
        payFragment.setArguments(bundle);
        ft.replace(R.id.content, payFragment);
        ft.commit();
    }

    public void showResultFragment(String message) {
        // The message is kept only in payMessage, because the result fragment gets no arguments.
        payMessage = message;
        pageState = getString(R.string.cardcheck_state_result);
        setTitle(getString(R.string.paysuccess_title));
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        resultFragment = new CardRechargeSuccessFragment();
        ft.replace(R.id.content, resultFragment);
        ft.commit();
    }
}
