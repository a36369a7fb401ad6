package com.prinolix.qrcode.shandong.jining.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.fragment.payment.QrcodeBalanceFragment;
import com.prinolix.qrcode.shandong.jining.fragment.payment.QrcodeTypeFragment;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.request.PullQrcode;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.Base642;
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;

import java.util.ArrayList;

/**
 * 乘车码: queries the user's e-card (cardInfoCheck). Without a usable one ("02", a card that is
 * not normal, no pay way) the type fragment offers to open it; with a balance below the lowest
 * allowed amount it offers a top-up; otherwise the code is pulled (pullQrCode) and shown with the
 * balance.
 */
public class ActivityQrcode extends ParentActivity implements QrcodeStatusPresenter.QrcodeStatusCallback, PullQrcode.PullQrcodeCallback {

    public LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    public QrcodeStatusQueryAckBody qrcodeStatusBean = new QrcodeStatusQueryAckBody();
    /** Base64 of the code's content, from the last pull. */
    protected String qrData = "";

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParam = loadQrcodeParamBean;
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        reloadQrcode();
    }

    /** Starts over: queries the e-card, then shows the code or the type fragment. */
    public void reloadQrcode() {
        showProgress();
        new QrcodeStatusPresenter(this, this).queryCardInfo2(sharePreferenceLogin.getLoginPhone(),
                qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    /** Pulls a new code for the e-card and shows it. */
    public void refreshQrcode() {
        showProgress();
        new PullQrcode(this, this).pullQrcode2(sharePreferenceLogin.getLoginPhone(),
                qrcodeStatusBean.getPlatformUserId(), qrcodeStatusBean.getQrCardNo(),
                qrcodeStatusBean.getBindWay().get(0).getPayWayCode());
    }

    /** The code's content (hex text) decoded from the pulled Base64. */
    public String getQrcodeData() {
        return new String(Base642.decode(qrData));
    }

    @Override
    public void onQrcodeStatusResult(ArrayList<String> result) {
        try {
            String code = result.get(0);
            if (code.equals("01")) {
                qrcodeStatusBean = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(result.get(2), qrcodeStatusBean);
                if (!"01".equals(qrcodeStatusBean.getQrCardStatus()) || lacksPayWay()) {
                    dissmissProgress();
                    showTypeFragment(1);
                } else if (needsTopUp()) {
                    dissmissProgress();
                    showTypeFragment(2);
                } else {
                    refreshQrcode();
                }
            } else if (code.equals("02")) {
                dissmissProgress();
                showTypeFragment(1);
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
    public void onPullQrcodeSuccess(ArrayList<String> result) {
        dissmissProgress();
        try {
            String code = result.get(0);
            if (code.equals("01")) {
                qrData = ((PullQrcodeAckBody) JsonUtils.fromJson(result.get(2), new PullQrcodeAckBody())).getQrData();
                showQrcodeFragment();
            } else {
                checkAllUpadate(code, result);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onPullQrcodeFailed(String msg) {
        dissmissProgress();
        showExceptionAlertDialog(msg);
    }

    /** The code is pulled for the e-card's first bound pay way, so without one there is none. */
    protected boolean lacksPayWay() {
        return qrcodeStatusBean.getBindWay().isEmpty();
    }

    /** A balance below the lowest allowed amount can't pay a ride. */
    protected boolean needsTopUp() {
        return qrcodeStatusBean.getBalance() < qrcodeParam.getCityQrParamConfig().getAllowLowestAmt();
    }

    protected void showQrcodeFragment() {
        showFragment(new QrcodeBalanceFragment(), 0);
    }

    /** QRCODE_TYPE_KEY 1: open the e-card; 2: top up to the lowest allowed amount. */
    protected void showTypeFragment(int type) {
        showFragment(new QrcodeTypeFragment(), type);
    }

    protected void showFragment(Fragment fragment, int type) {
        Bundle args = new Bundle();
        args.putInt("QRCODE_TYPE_KEY", type);
        args.putString("CARDNO", qrcodeStatusBean.getQrCardNo());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_qrcode_content, fragment).commitAllowingStateLoss();
    }
}
