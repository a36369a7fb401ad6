/*
 * Lists the e-card's top-ups and rides in two tabs that share one ListView. onCreateInitView shows
 * the still-empty top-up tab and queries the e-card's status. A successful status supplies the
 * platform user id and card number that the consumption-detail request needs. The detail answer
 * fills the recharges and rides lists, and showTab copies one of them into shownRecords, the list
 * the adapter draws. Failed requests close the progress and show the error in a dialog.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.request.ConsumeDetailPresenter;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.toolbean.ConsumrecordsBean;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.ConsumrecordsLvAdapter;
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody;
import com.valteren.whpe.qrcode.bean.ack.ConsumeItem;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.valteren.whpe.qrcode.bean.ack.TradeItem;

import java.util.ArrayList;

/**
 * 消费记录: the e-card's top-ups and rides (sourceDetailed), one tab each.
 */
public class ActivityConsumrecords extends NormalTitleActivity implements View.OnClickListener,
        QrcodeStatusPresenter.QrcodeStatusCallback, ConsumeDetailPresenter.ConsumeDetailCallback {

    /** The records' source, the QR e-card (the value ConsumeDetailRequestBody gives). */
    private static final String SOURCE_TYPE = "07";

    private TextView rechargeTab;
    private TextView rideTab;
    private ListView recordList;
    private ConsumrecordsLvAdapter adapter;
    /**
     * This is the list handed to the adapter, and showTab only clears and refills it, so the
     * adapter never needs a new list.
     */
    private final ArrayList<ConsumrecordsBean> shownRecords = new ArrayList<>();
    /**
     * These two lists hold the parsed answer and are kept apart, so switching tabs needs no new
     * request.
     */
    private final ArrayList<ConsumrecordsBean> recharges = new ArrayList<>();
    private final ArrayList<ConsumrecordsBean> rides = new ArrayList<>();
    /**
     * This is the instance given to JsonUtils.fromJson, whose result replaces it; its card number
     * is reused as the detail of every top-up row.
     */
    private QrcodeStatusQueryAckBody qrcodeStatus = new QrcodeStatusQueryAckBody();

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_consumrecords);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        rechargeTab = findViewById(R.id.tv_consumrecords_recharge);
        rideTab = findViewById(R.id.tv_consumrecords_ride);
        recordList = findViewById(R.id.lv_consumrecords);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.consumptionrecords_title));
        // Type 1 matches the top-up tab that showTab(1) selects just below.
        adapter = new ConsumrecordsLvAdapter(this, shownRecords, 1);
        recordList.setAdapter(adapter);
        rechargeTab.setOnClickListener(this);
        rideTab.setOnClickListener(this);
        // Selecting the top-up tab here also sets the selection state that onConsumeDetailResult
        // reads back to decide which tab to refill.
        showTab(1);
        showProgress();
        // The detail request needs the platform user id and card number, so the status query has
        // to come first.
        new QrcodeStatusPresenter(this, this).queryCardInfo2(sharePreferenceLogin.getLoginPhone(),
                loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs have this listener, so any click that is not on the top-up tab means
        // rides.
        showTab(v.getId() == R.id.tv_consumrecords_recharge ? 1 : 2);
    }

    /** 1: top-ups; 2: rides. */
    private void showTab(int type) {
        rechargeTab.setSelected(type == 1);
        // Any type other than 1 selects rides, matching the else branch of the addAll below.
        rideTab.setSelected(type != 1);
        shownRecords.clear();
        // The rows are copied, so a later clear of shownRecords leaves recharges and rides intact.
        shownRecords.addAll(type == 1 ? recharges : rides);
        adapter.setconsunrecordtype(type);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQrcodeStatusResult(ArrayList<String> result) {
        try {
            String code = result.get(0);
            // "01" means success, and the JSON body is the third entry of the result; any other
            // code goes to checkAllUpadate with the whole result.
            if (code.equals("01")) {
                qrcodeStatus = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(result.get(2), qrcodeStatus);
                new ConsumeDetailPresenter(this, this).consumeDetail(sharePreferenceLogin.getLoginPhone(),
                        qrcodeStatus.getPlatformUserId(), qrcodeStatus.getQrCardNo(), SOURCE_TYPE);
            } else {
                checkAllUpadate(code, result);
            }
        } catch (Exception e) {
            // This also catches a result with fewer entries than are read, or a body that fails to
            // parse.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQrcodeStatusError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    public void onConsumeDetailResult(ArrayList<String> result) {
        // The detail request ends the chain, so the progress closes here on every answer.
        dissmissProgress();
        try {
            String code = result.get(0);
            if (!code.equals("01")) {
                checkAllUpadate(code, result);
                return;
            }
            ConsumeDetailAckBody body = (ConsumeDetailAckBody) JsonUtils.fromJson(result.get(2), new ConsumeDetailAckBody());
            // Both lists are cleared before they are refilled, so a repeated answer does not
            // duplicate rows.
            recharges.clear();
            for (TradeItem trade : body.getTradeData()) {
                ConsumrecordsBean record = new ConsumrecordsBean();
                record.setDate(trade.getTradeTime());
                // Amounts come in fen and are shown in yuan with a sign, + for top-ups and - for
                // rides; for example, a tradeAmount of 250 becomes + and divideByHundred("250")
                // and 元.
                record.setMoney("+" + CommonUtils.divideByHundred(String.valueOf(trade.getTradeAmount())) + "元");
                record.setPaytype(trade.getTradePayWay());
                record.setPayPurpose(trade.getTradeType());
                record.setDetaildinfo(qrcodeStatus.getQrCardNo());
                recharges.add(record);
            }
            rides.clear();
            for (ConsumeItem ride : body.getBusData()) {
                ConsumrecordsBean record = new ConsumrecordsBean();
                record.setDate(ride.getConsumeTime());
                record.setMoney("-" + CommonUtils.divideByHundred(String.valueOf(ride.getAmount())) + "元");
                // Rides put the city name where top-ups put the pay way, and the route number
                // where top-ups put the card number.
                record.setPaytype(ride.getCityName());
                record.setDetaildinfo(ride.getRouteNo());
                rides.add(record);
            }
            // Redrawing whichever tab is selected keeps the user's current tab rather than jumping
            // back to top-ups.
            showTab(rechargeTab.isSelected() ? 1 : 2);
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onConsumeDetailError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }
}
