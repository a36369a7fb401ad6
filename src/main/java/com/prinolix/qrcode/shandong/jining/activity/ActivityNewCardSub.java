/*
 * Runs the new-card application flow in one container, fl_content, by swapping between the
 * application form, a payment page and a success tip. Through StatusCallback, showMessage stores
 * the order number in orderNo and onSuccess stores in needPay whether payment is needed;
 * showPayFragment marks payStatus as paying. When both hold, onStart queries the order by merchant
 * order number. onOrderQueryResult shows the success fragment only when exactly one order comes
 * back with status "success". Both query callbacks clear orderNo and needPay, so a payment is
 * queried once.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.listener.StatusCallback;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.OrderQueryPresenter;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardCarefulPayFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.NewCardFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.NewCardTipFragment;
import com.prinolix.qrcode.shandong.jining.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.ArrayList;

public class ActivityNewCardSub extends NormalTitleActivity implements StatusCallback, OrderQueryPresenter.OrderQueryCallback {

    private Fragment contentFragment;

    /**
     * cardType and cardName come from the launching intent's extras "cardtype" and "cardName", and
     * cardName chooses the title and arguments in showCardFragment.
     */
    public String cardType;
    private String cardName;
    public String orderNo="";
    /**
     * payStatus holds a localized resource string, not a code. It is only compared with getString
     * of the same resource ids, so every place that sets or checks it must keep using those ids.
     */
    public String payStatus="";
    public boolean needPay=false;

    private NewCardTipFragment successFragment;


    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_newcard_sub);

    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        cardType=getIntent().getStringExtra("cardtype");
        cardName=getIntent().getStringExtra("cardName");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        showCardFragment();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showCardFragment(){
        payStatus=getString(R.string.paystatus_notpay);

        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The form fragment is created once and reused if showCardFragment runs again, so a later
        // call replaces its arguments instead of building a new fragment.
        if(null==contentFragment) {
            contentFragment = new NewCardFragment();
        }
        // Only the two literal names set a title and arguments. Any other name leaves the fragment
        // without arguments and the title unchanged, and a null cardName makes the string switch
        // throw NullPointerException.
        switch (cardName){
            case "老年免费卡":
                setTitle(getString(R.string.oldcard));
                bundle.putString("cardType",cardType);
                bundle.putString("cardName",cardName);

                contentFragment.setArguments(bundle);
                break;
            case "学生卡":
                setTitle(getString(R.string.studentcard));
                bundle.putString("cardType",cardType);
                bundle.putString("cardName",cardName);
                contentFragment.setArguments(bundle);
                break;
        }

        transaction.replace(R.id.fl_content, contentFragment);
        transaction.commit();
    }

    /**
     * chargeMoney is passed through unchanged as an int. payPurpose "08" and formpage "newCard"
     * are fixed values that go to the pay fragment along with the order identifiers.
     */
    public void showPayFragment(String plateOrderId, int chargeMoney, String goodsOrderNum, String cardNo){
        payStatus=getString(R.string.paystatus_pay);

        setTitle(getString(R.string.pay_tip));

        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        Fragment payFragment=new CardCarefulPayFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("chargeMoney",chargeMoney);
        bundle.putString("plateOrderId",plateOrderId);
        bundle.putString("goodsOrderNum",goodsOrderNum);
        bundle.putString("cardNo",cardNo);
        bundle.putString("payPurpose","08");
        bundle.putString("formpage","newCard");
        payFragment.setArguments(bundle);

        transition.replace(R.id.fl_content, payFragment);
        transition.commit();
    }

    public void showPaySuccessFragment(String merchantOrderNo){
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();

        successFragment=new NewCardTipFragment();

        transition.replace(R.id.fl_content, successFragment);
        transition.commit();
    }

    private void queryOrderPay(){
        // The progress indicator guard stops overlapping onStart calls from launching duplicate
        // queries. The query sends orderNo as the value, with the literal arguments "gateway" and
        // "merchantOrderNo".
        if(!progressIsShow()) {
            showProgress();
            OrderQueryPresenter presenter = new OrderQueryPresenter(this, this);
            presenter.queryOrder("gateway", "merchantOrderNo", orderNo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //订单状态为待支付，并且需要支付的才需要查询订单支付结果
        if (payStatus.equals(getString(R.string.paystatus_pay))&&needPay){
            queryOrderPay();
        }
    }

    @Override
    public void showMessage(String orderNo) {
        // The order number stored here is the value queryOrderPay later sends.
        this.orderNo=orderNo;
    }

    @Override
    public void onSuccess(Boolean isOrderPay) {
        // needPay being true while payStatus is the paying string is what lets onStart start the
        // order query.
        needPay=isOrderPay;
    }

    @Override
    public void onOrderQueryResult(ArrayList<String> results) {
        // Clearing these first means the next onStart will not query again, even if parsing below
        // throws.
        orderNo="";
        needPay=false;
        dissmissProgress();
        try {
            String resultCode = results.get(0);
            if (resultCode.equals("01")) {
                GetOrderPayBean bean = new GetOrderPayBean();
                GetOrderPayBean orderbean = (GetOrderPayBean) JsonUtils.fromJson(results.get(2), bean);
                // An empty order list shows the failgetorder toast, and two or more orders show
                // the exception dialog. A single order whose status is not "success" leaves the
                // pay fragment showing with no message.
                if (orderbean.getOrderList().size() == 0) {
                    ToastUtil.showToast(this, getString(R.string.failgetorder));
                } else if (orderbean.getOrderList().size() > 1) {
                    showExceptionAlertDialog();
                } else {
                    String orderstatus=orderbean.getOrderList().get(0).getOrderStatus();
                    if (orderstatus.equals("success")){
                        //显示成功提示
                        showPaySuccessFragment("支付成功");
                    }
                }
            } else {
                checkAllUpadate(resultCode, results);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onOrderQueryError(String errorMsg) {
        // An error clears the same state as a result does, so the query is not retried on later
        // onStart calls.
        orderNo="";
        needPay=false;
        dissmissProgress();
        showExceptionAlertDialog(errorMsg);
    }
}
