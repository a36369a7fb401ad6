/*
 * Shows one of several QR code states, chosen by the QRCODE_TYPE_KEY argument, together with the
 * action for it. Types 1 to 5 each set the button and description texts. A button click opens the
 * purse for type 2, applies for a QR card through QrCardApplier for type 1, and shows the
 * apply-code dialog for types 3, 4 and 5. Dialogs, progress and navigation go through mActivity
 * from BaseFragment. The typed host reference is only used to reload the code after a successful
 * application.
 */
package com.prinolix.qrcode.shandong.jining.fragment.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeInterflow;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.parent.BaseFragment;
import com.prinolix.qrcode.shandong.jining.request.QrCardApplier;
import com.prinolix.qrcode.shandong.jining.request.RechargeOrder;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class QrcodeTypeFragment extends BaseFragment implements
        View.OnClickListener, RechargeOrder.RechargeCallback, QrCardApplier.QrCardCallback {

    private View rootView;
    /**
     * Set only when the host is not an ActivityQrcodeNew, and used just for reloadQrcode.
     */
    private ActivityQrcode qrcodeActivity;
    private ActivityQrcodeNew newActivity;

    private TextView cardNoText, descText, actionText, switchText;
    private ImageView iconImage, closeImage;
    /**
     * Read from the arguments. A missing key gives 0, which matches no branch, so the layout's
     * default texts stay and the button does nothing.
     */
    private int qrcodeType;
    private String cardNo;

    private void findViews() {
        actionText = rootView.findViewById(R.id.btn_commit);
        iconImage = rootView.findViewById(R.id.iv_icon);
        descText = rootView.findViewById(R.id.extra_msg_text);
        cardNoText = rootView.findViewById(R.id.cardno_text);
        switchText = rootView.findViewById(R.id.other_qrcode_text);

        closeImage = rootView.findViewById(R.id.iv_qrcode_back);
        closeImage.setOnClickListener(this);
        actionText.setOnClickListener(this);
        switchText.setOnClickListener(this);
    }

    private void initArgsAndTexts() {
        Bundle args = getArguments();
        qrcodeType = args.getInt("QRCODE_TYPE_KEY");
        cardNo = args.getString("CARDNO");

        // The card number line keeps its layout text when no CARDNO is given.
        if (!TextUtils.isEmpty(cardNo)) {
            cardNoText.setText(getString(R.string.codeCard) + cardNo);
        }

        if (qrcodeType == 1) {
            actionText.setText(getString(R.string.inputCodeText));
            descText.setText(getString(R.string.p_invalid_qrcode));
        } else if (qrcodeType == 5) {
            actionText.setText(getString(R.string.fICcardTxt));
            descText.setText(getString(R.string.p_apply_qrcode));
        } else if (qrcodeType == 4) {
            actionText.setText(getString(R.string.bindCardTxt));
            descText.setText(getString(R.string.p_bind_qrcode));
        } else if (qrcodeType == 2) {
            actionText.setText(getString(R.string.payTxt));

            // lowest allowed amount is given in cents
            BigDecimal allowLowestAmt = new BigDecimal(AppUtil.loadQrcodeParam().getCityQrParamConfig().getAllowLowestAmt())
                    .divide(new BigDecimal(100));
            // No scale is forced, so the text shows the shortest exact form: 500 cents gives 5 and
            // reads 5元, while 150 gives 1.5 and reads 1.5元.
            String allowStr = allowLowestAmt.toString();
            descText.setText(getString(R.string.p_recharge_qrcode) + allowStr + "元");
        } else if (qrcodeType == 3) {
            actionText.setText(getString(R.string.ikp));
            descText.setText(getString(R.string.p_pick_other_qrcode));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_commit) {
            if (qrcodeType == 2) {
                mActivity.transAty(ActivityPayPurse.class);
            } else if (qrcodeType == 3) {
                mActivity.showExceptionAlertDialog(getString(R.string.applyCode));
            } else if (qrcodeType == 4) {
                mActivity.showExceptionAlertDialog(getString(R.string.applyCode));
            } else if (qrcodeType == 1) {
                // This progress is closed by onSuccess or onQrCardError.
                mActivity.showProgress();
                QrCardApplier applier = new QrCardApplier(mActivity, this);
                // Applies by the saved login phone and the city's QR pay type; the answer comes
                // back in onQrCardSuccess or onQrCardError.
                applier.applyQrCard2(
                        mActivity.sharePreferenceLogin.getLoginPhone(),
                        AppUtil.loadQrcodeParam().getCityQrParamConfig().getQrPayType());
            } else if (qrcodeType == 5) {
                mActivity.showExceptionAlertDialog(getString(R.string.applyCode));
            }
        } else if (id == R.id.iv_qrcode_back) {
            mActivity.finish();
        } else if (id == R.id.other_qrcode_text) {
            mActivity.transAty(ActivityQrcodeInterflow.class);
            mActivity.overridePendingTransition(0, 0);
            mActivity.finish();
        }
    }

    @Override
    public void onQrCardSuccess(ArrayList<String> list) {
        // The progress from the button click is closed before any branch, so every reply ends it.
        mActivity.dissmissProgress();
        try {
            String resultCode = list.get(0);
            // "01" shows success and, on confirm, reloads the code on the hosting activity. "09"
            // is a failure, "99" shows the server message at index 1, and any other
            // code goes to checkAllUpadate.
            if (resultCode.equals("01")) {
                mActivity.showAlertDialog(getString(R.string.applySuccess), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when the success dialog is confirmed; the null check on
                        // newActivity picks which host reloads.
                        if (newActivity != null) {
                            newActivity.reloadQrcode();
                        } else {
                            qrcodeActivity.reloadQrcode();
                        }
                    }
                });
            } else if (resultCode.equals("09")) {
                mActivity.showAlertDialog(getString(R.string.applyFailure), null);
            } else if (resultCode.equals("99")) {
                mActivity.showExceptionAlertDialog(list.get(1));
            } else {
                mActivity.checkAllUpadate(resultCode, list);
            }
        } catch (Exception e) {
            mActivity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onRechargeError(String msg) {

    }

    @Override
    public void onRechargeSuccess(ArrayList<String> list) {

    }

    @Override
    public void onQrCardError(String msg) {
        // The server message is not shown; the user sees the fixed applyFailure text.
        mActivity.dissmissProgress();
        mActivity.showExceptionAlertDialog(getString(R.string.applyFailure));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.refactor_fragment_pay_qrcode_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // Only one of newActivity and qrcodeActivity is set, chosen by the hosting activity, and
        // the other stays null.
        if (getActivity() instanceof ActivityQrcodeNew) {
            newActivity = (ActivityQrcodeNew) getActivity();
        } else {
            qrcodeActivity = (ActivityQrcode) getActivity();
        }

        // findViews must run first because initArgsAndTexts writes into the views it looks up.
        // initArgsAndTexts also needs getArguments() to be non-null.
        findViews();
        initArgsAndTexts();
    }
}
