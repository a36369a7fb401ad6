/*
 * Extends the e-card code screen with a second, month-card payment type chosen by qrcodeType. For
 * the balance type the parent's pay-way check, top-up check and code pull all apply. For any other
 * type the two checks are skipped, and refreshQrcode loads the month-card usage before pulling
 * that card's code. Both types end in showQrcodeFragment, which this class swaps for
 * QrcodeCardFragment.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.fragment.payment.QrcodeCardFragment;
import com.prinolix.qrcode.shandong.jining.net.getbean.MonthCardPullQrCodeBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.MonthCardUsageInfoBean;
import com.prinolix.qrcode.shandong.jining.request.MonthCardQrCodePull;
import com.prinolix.qrcode.shandong.jining.request.MonthCardUsageLoader;
import com.prinolix.qrcode.shandong.jining.util.AppPreferences;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody;

/**
 * 乘车码 (test mode): one code screen for two payment types, the e-card balance or the month card
 * (rides counted). The type starts as the one last used and PaymentTypePopup switches it.
 */
public class ActivityQrcodeNew extends ActivityQrcode {

    /**
     * Any value other than "QRCODE_TYPE_BALANCE" takes the month-card path in every check below.
     */
    public String qrcodeType = "QRCODE_TYPE_BALANCE";
    public MonthCardUsageInfoBean monthCardInfo = new MonthCardUsageInfoBean();

    public static boolean isBalancePay(String qrcodeType) {
        return "QRCODE_TYPE_BALANCE".equals(qrcodeType);
    }

    /** Only the balance code is paid from the e-card's pay way. */
    public static boolean shouldCheckPayWay(String qrcodeType) {
        return isBalancePay(qrcodeType);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // The default balance type stays when no last-used type is stored.
        qrcodeType = AppPreferences.getAppString(this, "lastUsedQrcodeType", qrcodeType);
    }

    @Override
    protected boolean lacksPayWay() {
        // A month-card user without a bound pay way still gets a code instead of the open-card
        // fragment.
        return shouldCheckPayWay(qrcodeType) && super.lacksPayWay();
    }

    @Override
    protected boolean needsTopUp() {
        // Likewise, a low e-card balance does not block a month-card code.
        return isBalancePay(qrcodeType) && super.needsTopUp();
    }

    /** Loads the month-card usage, then pulls the code of the chosen type. */
    @Override
    public void refreshQrcode() {
        showProgress();
        // Usage is loaded for both types, and a failed load still pulls the code, leaving
        // monthCardInfo as it was.
        new MonthCardUsageLoader(this, new MonthCardUsageLoader.MonthCardUsageCallback() {
            @Override
            public void onUsageSuccess(JsonObject jsonObject) {
                monthCardInfo = (MonthCardUsageInfoBean) JsonUtils.fromJson(jsonObject.toString(), monthCardInfo);
                pullQrcode();
            }

            @Override
            public void onUsageError(String msg) {
                pullQrcode();
            }
        }).loadMonthCardUsage();
    }

    private void pullQrcode() {
        if (isBalancePay(qrcodeType)) {
            // The parent shows the progress again and pulls with the first bound pay way.
            super.refreshQrcode();
            return;
        }
        MonthCardPullQrCodeAckBody body = new MonthCardPullQrCodeAckBody();
        // A missing card number is sent as an empty string rather than null.
        body.setCardNum(monthCardInfo.getCardNum() == null ? "" : monthCardInfo.getCardNum());
        new MonthCardQrCodePull(this, new MonthCardQrCodePull.PullListener() {
            @Override
            public void onSuccess(Ack ack) {
                dissmissProgress();
                try {
                    // On "01" the code data is stored in qrData, so getQrcodeData decodes it as it
                    // does for the balance code; other codes go to checkAllUpadate with the ack
                    // turned into JSON.
                    if (ack.getRespCode().equals("01")) {
                        qrData = ((MonthCardPullQrCodeBean) JsonUtils.fromJson(ack.getData().toString(), new MonthCardPullQrCodeBean())).getQrData();
                        showQrcodeFragment();
                    } else {
                        checkAllUpadate(ack.getRespCode(), JsonUtils.toJsonObject(ack));
                    }
                } catch (Exception e) {
                    showExceptionAlertDialog();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dissmissProgress();
                showExceptionAlertDialog(errMsg);
            }
        }).pullQrCode(body);
    }

    @Override
    protected void showQrcodeFragment() {
        // Both payment types are shown in QrcodeCardFragment rather than the parent's balance
        // fragment.
        showFragment(new QrcodeCardFragment(), 0);
    }
}
