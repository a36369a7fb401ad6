/*
 * Shows the payment QR code for the logged-in user's card together with its balance. When the view
 * is created, it fills in the card number from the arguments and draws the code from the hosting
 * ActivityQrcode's data. It also checks the first bound pay way, starts a three-second countdown
 * and asks QrcodeStatusPresenter for the card status. The code image cannot be clicked until the
 * countdown ends; after that, a click asks the activity to refresh the code. The status callback
 * parses the balance in cents and shows it in yuan.
 */
package com.prinolix.qrcode.shandong.jining.fragment.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.valteren.whpe.qrcode.utils.numberFormat;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeInterflow;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.util.QrCodeUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class QrcodeBalanceFragment extends Fragment implements
        View.OnClickListener, QrcodeStatusPresenter.QrcodeStatusCallback {
    private ActivityQrcode qrcodeActivity;
    private Context appContext;
    private View rootView;

    private TextView cardNoText, purseLink, statusText, switchText, balanceText;
    private ImageView barcodeImage, closeImage;
    private CountDownTimer timer;
    private QrcodeStatusPresenter balanceTask;
    /**
     * Filled from the JSON at index 2 of a successful status reply; before that it is an empty
     * instance.
     */
    public QrcodeStatusQueryAckBody statusBean = new QrcodeStatusQueryAckBody();
    /**
     * Balance in cents from the last successful status reply.
     */
    private int balance;

    /**
     * Gates refreshes: for three seconds after the code is drawn the image stays unclickable, then
     * onFinish marks the status ready in green and enables clicks. onTick does nothing. The timer
     * is kept so onDestroy can cancel it.
     */
    private void startCountdown() {
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                statusText.setText(getString(R.string.statusReady));
                statusText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getDrawable(qrcodeActivity, R.drawable.icon_status_green), null, null, null);
                barcodeImage.setClickable(true);
            }
        }.start();
    }

    private void findViews() {
        cardNoText = rootView.findViewById(R.id.cardno_text);
        barcodeImage = rootView.findViewById(R.id.iv_qrcode_barcode);
        purseLink = rootView.findViewById(R.id.show_purse_text);
        statusText = rootView.findViewById(R.id.status_text);
        switchText = rootView.findViewById(R.id.other_qrcode_text);
        balanceText = rootView.findViewById(R.id.balance_text);
        closeImage = rootView.findViewById(R.id.iv_qrcode_back);
    }

    private void generateBarcode() {
        // The listener is set before clicks are turned off, because setOnClickListener makes a
        // view clickable again. setClickable(false) must come second for the countdown to gate
        // clicks.
        barcodeImage.setOnClickListener(this);

        barcodeImage.setClickable(false);

        WindowManager wm = (WindowManager) qrcodeActivity.getSystemService(Context.WINDOW_SERVICE);
        // The code is drawn square at the full screen width.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        // The payload is the hex of the bytes of PE followed by the activity's code data. The
        // joined string is cut into pieces of length 2, and each piece gets a literal backslash-0x
        // prefix, so pieces AB and 01 become \0xAB\0x01.
        String preData = "PE";
        String headHex = numberFormat.ByteArrToHex(preData.getBytes(), 0, preData.getBytes().length);
        String contentData = qrcodeActivity.getQrcodeData();
        String codeContent = headHex + contentData;
        ArrayList<String> arr = StringExtKt.splitByLen(codeContent, 2);

        StringBuffer sb = new StringBuffer();
        for (String item : arr) {
            sb.append("\\0x" + item);
        }

        Bitmap bitmap = QrCodeUtil.encodeQrUtf8(sb.toString(), screenWidth, screenWidth);
        barcodeImage.setImageBitmap(bitmap);
    }

    private void checkPayWay() {
        // Reads the first bound pay way, so the status bean must list at least one. Any code other
        // than 00 shows the activity's exception dialog, while the code stays on screen.
        String payWayCode = qrcodeActivity.qrcodeStatusBean.getBindWay().get(0).getPayWayCode();
        if (!payWayCode.equals("00")) {
            qrcodeActivity.showExceptionAlertDialog();
        }
    }

    private void setupViews() {
        Bundle args = getArguments();
        // The fragment must be created with arguments holding CARDNO, as getArguments() is used
        // without a null check.
        cardNoText.setText(getString(R.string.codeCard) + args.getString("CARDNO"));

        purseLink.setOnClickListener(this);
        switchText.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        generateBarcode();
        checkPayWay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_refactor_pay_qrcode_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        appContext = getContext();
        qrcodeActivity = (ActivityQrcode) getActivity();

        findViews();
        setupViews();
        // The countdown starts after setupViews has drawn the code and disabled its clicks.
        startCountdown();
        queryBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from running after the fragment is destroyed, where getString
        // and the view updates would act on a fragment no longer attached.
        timer.cancel();
        timer = null;
    }

    public void queryBalance() {
        balanceTask = new QrcodeStatusPresenter(qrcodeActivity, this);
        // Queries by the saved login phone and the city config's QR pay type; the reply arrives in
        // onQrcodeStatusResult.
        balanceTask.queryCardInfo2(
                qrcodeActivity.sharePreferenceLogin.getLoginPhone(),
                qrcodeActivity.qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    public void showBalance(int cents) {
        // Divides cents by 100 exactly, and division by 100 always terminates, so no rounding mode
        // is needed. For example, 5 cents gives 0.05 and shows ￥0.05, while 1200 gives 12 and
        // shows ￥12.00.
        BigDecimal b = new BigDecimal(cents);
        String balance = b.divide(new BigDecimal(100)).toString();
        balanceText.setText(String.format("￥%.2f", Double.parseDouble(balance)));
    }

    @Override
    public void onQrcodeStatusResult(ArrayList<String> list) {
        try {
            // State 01 is success; any other state goes to the activity's checkAllUpadate with the
            // whole list. A short list or bad JSON falls to the catch and the generic exception
            // dialog.
            String state = list.get(0);
            if (state.equals("01")) {
                statusBean = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(list.get(2), statusBean);
                // The cents go to the field; the String declared below shadows it only from that
                // line on.
                balance = statusBean.getBalance();

                BigDecimal b = new BigDecimal(balance);
                String balance = b.divide(new BigDecimal(100)).toString();
                // For example, a balance of 1234 cents becomes 12.34 and shows as 余额：￥12.34.
                balanceText.setText(String.format("余额：￥%.2f", Double.parseDouble(balance)));
            } else {
                qrcodeActivity.checkAllUpadate(state, list);
            }
        } catch (Exception e) {
            qrcodeActivity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onQrcodeStatusError(String msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.show_purse_text) {
            qrcodeActivity.transAty(ActivityPayPurse.class);
        } else if (id == R.id.iv_qrcode_barcode) {
            qrcodeActivity.refreshQrcode();
        } else if (id == R.id.iv_qrcode_back) {
            qrcodeActivity.finish();
        } else if (id == R.id.other_qrcode_text) {
            // Opens the interflow code screen with no transition animation and closes this one, so
            // back does not return here.
            qrcodeActivity.transAty(ActivityQrcodeInterflow.class);
            qrcodeActivity.overridePendingTransition(0, 0);
            qrcodeActivity.finish();
        }
    }
}
