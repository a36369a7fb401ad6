/*
 * Shows the card QR code and current balance for an ActivityQrcodeInterflow host. onViewCreated
 * binds the views, fills in the card number, and renders the code from a hex-encoded prefix plus
 * the host's code data. It then checks the bound pay way, starts a three-second timer that turns
 * the image into a refresh button, and finally queries the balance through QrcodeStatusPresenter.
 * The presenter answers through onQrcodeStatusResult, which stores the parsed status and updates
 * the balance label. Clicks lead to recharge, refresh, close, or a switch to ActivityQrcode.
 */
package com.prinolix.qrcode.shandong.jining.fragment.qrcode.detail;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.valteren.whpe.qrcode.utils.numberFormat;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeInterflow;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.QrcodeStatusPresenter;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.util.QrCodeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class QrcodeBalanceFragment extends Fragment implements View.OnClickListener, QrcodeStatusPresenter.QrcodeStatusCallback {

    private Context context;
    private View rootView;
    private ActivityQrcodeInterflow interflowActivity;
    /**
     * Balance in hundredths, taken from the last status query that returned "01".
     */
    private int balance;
    private QrcodeStatusPresenter balancePresenter;
    private TextView cardNoText;
    private ImageView qrImage;
    private TextView rechargeButton;
    private TextView hintText;
    /**
     * Starts as an empty bean and is replaced by the parsed status body after each successful
     * query.
     */
    public QrcodeStatusQueryAckBody statusBean = new QrcodeStatusQueryAckBody();
    private TextView switchButton;
    private TextView balanceText;
    private ImageView closeButton;


    /**
     * Started in onViewCreated and cancelled in onDestroy, so its onFinish does not run after the
     * fragment is gone.
     */
    private CountDownTimer countDownTimer;
    /***
     *设置3秒可点击刷新，
     */
    private void startEnableCountdown() {
        // Runs for three seconds with one-second ticks; only onFinish does any work.
        countDownTimer = new CountDownTimer(1000L * 3, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hintText.setText(getString(R.string.qrcode_type_qrcode_hint2));
                hintText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(interflowActivity, R.drawable.ic_gantanhao), null, null, null);
                // From this point a tap on the image asks the host for a new code.
                qrImage.setClickable(true);
            }
        }.start();
    }


    private void findViews() {
        cardNoText = rootView.findViewById(R.id.tv_p4_cardno);
        qrImage = rootView.findViewById(R.id.iv_p4_qrcode);
        rechargeButton = rootView.findViewById(R.id.tv_p4_paymode);
        hintText = rootView.findViewById(R.id.tv_p4_actionhint);
        balanceText = rootView.findViewById(R.id.tv_balance);
        switchButton = rootView.findViewById(R.id.tv_p4_switch);
        closeButton = rootView.findViewById(R.id.iv_p2_close);

    }

    private void setupQrCode() {
        qrImage.setOnClickListener(this);
        // Must follow setOnClickListener, which would otherwise leave the image clickable before
        // the timer finishes.
        qrImage.setClickable(false);


        WindowManager wm = (WindowManager) interflowActivity.getSystemService(Context.WINDOW_SERVICE);
        // The bitmap is a square with the screen width on each side.
        int qrWidth = wm.getDefaultDisplay().getWidth();

        // only the "PE" prefix is hex-encoded, the code data is appended as is
        String hex = numberFormat.ByteArrToHex("PE".getBytes(), 0, "PE".getBytes().length) + interflowActivity.getQrcodeData();
        ArrayList<String> ecodesArrays = StringExtKt.splitByLen(hex, 2);



        StringBuffer sb = new StringBuffer();
        Iterator<String> iterator = ecodesArrays.iterator();
        while (iterator.hasNext()) {
            // Each piece gets the literal prefix \0x, so the encoded text is a run of \0x-tagged
            // pieces.
            sb.append("\\0x" + iterator.next());
        }
        Bitmap bitmap = QrCodeUtil.encodeQrUtf8(sb.toString(), qrWidth, qrWidth);
        qrImage.setImageBitmap(bitmap);
    }

    private void checkPayWayCode() {
        // Unlike the card fragment, this check runs without asking the host whether it applies;
        // only the first bound pay way counts, and anything but "00" opens the exception dialog.
        String payWayCode = interflowActivity.qrcodeStatusBean
                .getBindWay()
                .get(0)
                .getPayWayCode();
        if (!payWayCode.equals("00")) {
            interflowActivity
                    .showExceptionAlertDialog();
        }
    }

    private void setupViews() {
        Bundle arguments = getArguments();
        // Needs arguments that carry "CARDNO".
        String cardNo = arguments.getString("CARDNO");

        cardNoText.setText(getString(R.string.qrcode_cardno) + cardNo);

        rechargeButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setupQrCode();
        // Reads the host's qrcodeStatusBean, not this fragment's statusBean, which stays empty
        // until the balance query returns.
        checkPayWayCode();
    }

    public void loadBalance() {
        // A new presenter is created on each call, with this fragment as its callback.
        balancePresenter = new QrcodeStatusPresenter(interflowActivity, this);
        balancePresenter
                .queryCardInfo2(interflowActivity.sharePreferenceLogin.getLoginPhone(),
                        interflowActivity.qrcodeParam
                                .getCityQrParamConfig()
                                .getQrPayType());
    }

    /***
     * 更新余额显示
     *
     * @param balance 余额
     */
    public void showBalance(int balance) {
        // Dividing by 100 is exact; e.g. 1234 gives "12.34", shown as "￥12.34" without the label
        // prefix that onQrcodeStatusResult adds.
        String balanceS = new BigDecimal(balance).divide(new BigDecimal(100)).toString();
        double balanceY = Double.parseDouble(balanceS);
        String userStateStr = String.format("￥%.2f", balanceY);
        balanceText.setText(userStateStr);
    }


    @Override
    public void onQrcodeStatusResult(ArrayList<String> strings) {

        try {
            // Element 0 is the operation code; for "01", element 2 holds the JSON body.
            String operationCode = strings.get(0);
            if (operationCode.equals("01")) {
                // The JSON is parsed into the type of the current bean, and the result replaces
                // it.
                statusBean = (QrcodeStatusQueryAckBody) JsonUtils.fromJson(strings.get(2), statusBean);

                balance = statusBean.getBalance();

                String lowestBalanceS = new BigDecimal(balance).divide(new BigDecimal(100)).toString();
                double lowestBalanceY = Double.parseDouble(lowestBalanceS);
                // E.g. a balance of 150 becomes "1.5" and is shown as "余额：￥1.50".
                String lowestBalanceYStr = String.format("余额：￥%.2f", lowestBalanceY);
                balanceText.setText(lowestBalanceYStr);

            } else {
                // Every other code goes to the host's shared handler along with the full result
                // list.
                interflowActivity.checkAllUpadate(operationCode, strings);
            }
        } catch (Exception e) {
            // Any failure above, such as a short list or JSON that cannot be parsed, ends in the
            // host's exception dialog.
            interflowActivity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onQrcodeStatusError(String error) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_p4_paymode) {
            interflowActivity.transAty(ActivityPayPurse.class);
        } else if (id == R.id.iv_p4_qrcode) {
            interflowActivity.refreshQrcode();
        } else if (id == R.id.iv_p2_close) {
            interflowActivity.finish();

        } else if (id == R.id.tv_p4_switch) {
            interflowActivity.transAty(ActivityQrcode.class);
            // Passing 0 and 0 suppresses the transition animation, so the swap to ActivityQrcode
            // looks instant.
            interflowActivity.overridePendingTransition(0, 0);
            interflowActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View statusView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_qrcode_balance, container, false);
        return statusView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending onFinish that would otherwise write to views after the fragment is
        // destroyed.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getContext();

        interflowActivity = (ActivityQrcodeInterflow) getActivity();

        findViews();
        setupViews();

        // Started only after setupViews has disabled the image, so the timer's onFinish re-enables
        // it from a known state.
        startEnableCountdown();

        // Runs last; the balance label changes later, when the presenter calls back.
        loadBalance();
    }
}
