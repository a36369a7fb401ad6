/*
 * Shows the screen for one electronic-code pay type, chosen by the integer "QRCODE_TYPE_KEY"
 * argument, inside either an ActivityQrcodeNew or an ActivityQrcodeInterflow host. setupViews
 * picks the title and hint texts for that type. A tap on the title opens ActivityPayPurse, shows
 * the qrcode_type_noopen message, or, for type 1, applies for a QR card through QrCardApplier
 * behind a progress dialog. The apply result is reported through mActivity dialogs, and on success
 * the fragment asks whichever host is present to reload its code.
 */
package com.prinolix.qrcode.shandong.jining.fragment.qrcode.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeInterflow;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.request.QrCardApplier;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.parent.BaseFragment;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 电子码启用的类型选择
 */
public class QrcodeTypeFragment extends BaseFragment implements View.OnClickListener, RechargeOrder.RechargeCallback, QrCardApplier.QrCardCallback {

    private View rootView;
    private ActivityQrcodeNew qrActivity;
    private TextView titleText;
    private ImageView qrImage;
    private TextView hintText;
    /**
     * Read from "QRCODE_TYPE_KEY"; only values 1 to 5 have texts and title actions, so any other
     * value, including the 0 that Bundle.getInt returns for a missing key, keeps the layout's
     * defaults.
     */
    private int payType;
    private String cardNo;
    private TextView cardNoText;
    private TextView actionText;
    /**
     * Only one of qrActivity and interflowActivity is set, chosen by the hosting activity in
     * onViewCreated.
     */
    private ActivityQrcodeInterflow interflowActivity;
    private ImageView closeButton;

    private void findViews() {
        titleText = rootView.findViewById(R.id.tv_p3_title);
        qrImage = rootView.findViewById(R.id.img_p3_cover);
        hintText = rootView.findViewById(R.id.tv_p3_ctrl1);
        cardNoText = rootView.findViewById(R.id.tv_p4_cardno);
        actionText = rootView.findViewById(R.id.tv_p4_switch);
        closeButton = rootView.findViewById(R.id.iv_p2_close);

        // The listeners are attached here, so no click reaches onClick until findViews has run.
        closeButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        actionText.setOnClickListener(this);
    }

    private void setupViews() {
        Bundle arguments = getArguments();
        payType = arguments.getInt("QRCODE_TYPE_KEY");
        cardNo = arguments.getString("CARDNO");
        // A null or empty card number leaves the label as laid out.
        if (!TextUtils.isEmpty(cardNo)) {
            cardNoText.setText(getString(R.string.qrcode_cardno) + cardNo);
        }


        if (payType == 1) {
            titleText.setText(getString(R.string.qrcode_type_title_auto));
            hintText.setText(getString(R.string.qrcode_type_auto));
        } else if (payType == 5) {
            titleText.setText(getString(R.string.qrcode_type_title_pay));
            hintText.setText(getString(R.string.qrcode_type_pay));
        } else if (payType == 4) {
            titleText.setText(getString(R.string.qrcode_type_title_alipay));
            hintText.setText(getString(R.string.qrcode_type_alipay));
        } else if (payType == 2) {
            titleText.setText(getString(R.string.qrcode_type_title_balance));
            // The lowest allowed amount is in hundredths and is shown unpadded; e.g. 550 becomes
            // "5.5" and 500 becomes "5" before "元" is appended.
            String minBalance = new BigDecimal(AppUtil.loadQrcodeParam().getCityQrParamConfig().getAllowLowestAmt())
                    .divide(new BigDecimal(100)).toString();
            hintText.setText(getString(R.string.qrcode_type_balance) + minBalance + "元");
        } else if (payType == 3) {
            titleText.setText(getString(R.string.qrcode_type_title_wechat));
            hintText.setText(getString(R.string.qrcode_type_wechat));
        }
    }

    @Override
    public void onQrCardSuccess(ArrayList<String> strings) {
        // Runs before any parsing, so the dialog also closes when the code below throws.
        mActivity.dissmissProgress();
        try {
            String operationCode = strings.get(0);
            if (operationCode.equals("01")) {
                mActivity.showAlertDialog(getString(R.string.qrcode_msg_init_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host that onViewCreated did not cast stays null, so this picks
                        // whichever host exists.
                        if (qrActivity != null) {
                            qrActivity.reloadQrcode();
                        } else {
                            interflowActivity.reloadQrcode();
                        }
                    }
                });
            } else if (operationCode.equals("09")) {
                mActivity.showAlertDialog(getString(R.string.qrcode_msg_init_error), null);
            } else if (operationCode.equals("99")) {
                // Shows the message carried in element 1 of the result.
                mActivity.showExceptionAlertDialog(strings.get(1));
            } else {
                // Any other code is passed to the activity's shared handler together with the full
                // result list.
                mActivity.checkAllUpadate(operationCode, strings);
            }
        } catch (Exception e) {
            // A short list or any other failure while reading the result ends in the generic
            // exception dialog.
            mActivity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onRechargeError(String s) {

    }

    @Override
    public void onRechargeSuccess(ArrayList<String> strings) {

    }

    @Override
    public void onQrCardError(String resCode) {
        mActivity.dissmissProgress();
        // resCode is not shown; the init error text is used instead.
        mActivity.showExceptionAlertDialog(getString(R.string.qrcode_msg_init_error));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_p3_title) {
            // Only payType decides the action; values outside 1 to 5 do nothing here.
            if (payType == 2) {
                // The return stops any later payType check from running.
                mActivity.transAty(ActivityPayPurse.class);
                return;
            }
            if (payType == 3) {
                mActivity.showExceptionAlertDialog(getString(R.string.qrcode_type_noopen));
            }
            if (payType == 4) {
                mActivity.showExceptionAlertDialog(getString(R.string.qrcode_type_noopen));
                return;
            }
            if (payType == 1) {
                // This progress is dismissed in onSuccess or onQrCardError.
                mActivity.showProgress();
                QrCardApplier applier = new QrCardApplier(mActivity, this);
                // Sends the login phone and the city QR pay type loaded through AppUtil; the
                // outcome arrives in onQrCardSuccess or onQrCardError.
                applier.applyQrCard2(mActivity.sharePreferenceLogin.getLoginPhone(),
                        AppUtil.loadQrcodeParam().getCityQrParamConfig().getQrPayType());
                return;
            }
            if (payType == 5) {
                mActivity.showExceptionAlertDialog(getString(R.string.qrcode_type_noopen));
                return;
            }
        } else if (id == R.id.iv_p2_close) {
            mActivity.finish();
        } else if (id == R.id.tv_p4_switch) {
            mActivity.transAty(ActivityQrcode.class);
            // Suppresses the transition animation before this screen finishes.
            mActivity.overridePendingTransition(0, 0);
            mActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View statusView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_qrcode_type, container, false);
        return statusView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The cast follows the host: ActivityQrcodeNew, or ActivityQrcodeInterflow otherwise.
        if (getActivity() instanceof ActivityQrcodeNew) {
            qrActivity = (ActivityQrcodeNew) getActivity();
        } else {
            interflowActivity = (ActivityQrcodeInterflow) getActivity();
        }
        // findViews must come before setupViews, which writes into the bound views.
        findViews();
        setupViews();

    }
}
