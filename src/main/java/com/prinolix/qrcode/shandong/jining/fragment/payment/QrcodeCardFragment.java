/*
 * Shows a card's payment QR code with either its balance or its month-card usage, reading all card
 * state from the hosting ActivityQrcodeNew. onViewCreated casts the host and binds the views.
 * initCardInfo then fills in the card number, picks the balance or month-card display from the
 * host's qrcodeType, renders the QR image and checks the bound pay way. The QR image starts
 * unclickable and becomes a refresh button after three seconds. Picking a pay type in the popup
 * rewrites the host's qrcodeType and asks the host to reload.
 */
package com.prinolix.qrcode.shandong.jining.fragment.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SpanUtils;
import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.util.QrCodeUtil;
import com.prinolix.qrcode.shandong.jining.popup.PaymentTypePopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class QrcodeCardFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ActivityQrcodeNew qrActivity;
    private TextView cardNoText;
    private ImageView qrImage;
    private TextView payHintText;
    private FrameLayout payButton;
    /**
     * Created on the first pay-mode click and reused afterwards, so later clicks only push fresh
     * data into the existing popup.
     */
    public PaymentTypePopup payDialog;
    private TextView titleText;
    private TextView valueText;
    private ImageView closeButton;
    /**
     * Set in onDestroyView and cleared in onViewCreated; the delayed runnable checks it so it
     * leaves alone the views of a destroyed view hierarchy.
     */
    private boolean destroyed = false;

    private void initCardInfo() {
        // Expects the fragment to have been created with arguments that hold the card number under
        // "CARDNO".
        Bundle arguments = getArguments();
        String cardNo = arguments.getString("CARDNO");

        cardNoText.setText(getString(R.string.qrcode_cardno) + cardNo);

        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // All three steps read state from qrActivity, so onViewCreated must set it before this
        // method runs.
        setupCardType();
        setupQrCode();
        checkPayWayCode();

    }

    private void findViews() {
        cardNoText = rootView.findViewById(R.id.tv_p4_cardno);
        qrImage = rootView.findViewById(R.id.iv_p4_qrcode);
        payHintText = rootView.findViewById(R.id.tv_p4_actionhint);
        payButton = rootView.findViewById(R.id.fl_p4_paymode);
        titleText = rootView.findViewById(R.id.tv_p4_payway);
        valueText = rootView.findViewById(R.id.tv_p4_balance);
        closeButton = rootView.findViewById(R.id.iv_p2_close);

    }

    private void setupCardType() {
        // TextUtils.equals accepts null, so any qrcodeType other than "QRCODE_TYPE_BALANCE",
        // including null, falls to the month-card display.
        if (TextUtils.equals(qrActivity.qrcodeType, "QRCODE_TYPE_BALANCE")) {
            showBalance();
        } else {
            showMonthCard();
        }
    }

    public void checkPayWayCode() {
        // Only the first bound pay way is inspected; any code other than "00" makes the host show
        // its exception dialog.
        if (ActivityQrcodeNew.shouldCheckPayWay(qrActivity.qrcodeType)) {
            String payWayCode = qrActivity.qrcodeStatusBean
                    .getBindWay()
                    .get(0)
                    .getPayWayCode();
            if (!payWayCode.equals("00")) {
                qrActivity
                        .showExceptionAlertDialog();
            }
        }
    }

    public void showBalance() {
        titleText.setText("余额");
        // The balance is in hundredths, and dividing by 100 is exact; e.g. 150 becomes "1.5",
        // which the format pads to "￥1.50".
        String balanceS = new BigDecimal(qrActivity.qrcodeStatusBean.getBalance())
                .divide(new BigDecimal(100)).toString();
        double balanceY = Double.parseDouble(balanceS);
        String userStateStr = String.format("￥%.2f", balanceY);

        valueText.setText(userStateStr);
    }

    public void showMonthCard() {
        titleText.setText("月次卡");

        // Only the remaining count is colored; e.g. 3 left of 10 reads "3/10次" with just the "3"
        // highlighted.
        SpanUtils tspanBuilder = new SpanUtils()
                .append(String.valueOf(qrActivity.monthCardInfo.getSurplusNum()))
                .setForegroundColor(getResources().getColor(R.color.textColor_5E95F6))
                .append("/" + qrActivity.monthCardInfo.getSumNum() + "次");

        valueText.setText(tspanBuilder.create());
    }

    public void updateCardNoText(int status, String cardNo) {
        cardNoText.setText(getString(R.string.qrcode_cardno) + cardNo);
    }

    public void enableRefreshAfterDelay(){
        // After 3000 ms the hint switches to the refresh prompt and the image starts accepting
        // clicks; each call schedules another such runnable.
        qrImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed){
                    return;
                }
                payHintText.setText(getString(R.string.qrcode_type_qrcode_hint2));
                payHintText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(qrActivity,R.drawable.ic_gantanhao),null,null,null);
                qrImage.setClickable(true);
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_p4_qrcode) {
            // Taps arrive here once enableRefreshAfterDelay has made the image clickable.
            qrActivity.refreshQrcode();
        } else if (id == R.id.fl_p4_paymode) {
            if (payDialog == null) {
                payDialog = new PaymentTypePopup(getActivity(), qrActivity.qrcodeType, new PaymentTypePopup.OnPayTypeListener() {
                    @Override
                    public void onPayTypeSelected(PaymentTypePopup.PayType payType) {
                        // Any pay type other than BALANCE is stored as the month-card type.
                        if (payType == PaymentTypePopup.PayType.BALANCE){
                            qrActivity.qrcodeType = "QRCODE_TYPE_BALANCE";
                        }else{
                            qrActivity.qrcodeType = "QRCODE_TYPE_MONTH_CARD";
                        }
                        // The host rebuilds the code for the newly chosen type.
                        qrActivity.reloadQrcode();
                    }
                }, qrActivity.qrcodeStatusBean, qrActivity.monthCardInfo);
            }else {
                payDialog.updateData(qrActivity.qrcodeStatusBean, qrActivity.monthCardInfo);
            }
            payDialog.showAtBottom(getActivity());
        } else if (id == R.id.iv_p2_close) {
            qrActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View statusView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_qrcode_card, container, false);
        return statusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Reset here so that a view created again after onDestroyView gets its delayed refresh
        // prompt.
        destroyed = false;
        // Must come before findViews and initCardInfo, which read the host's fields.
        qrActivity = (ActivityQrcodeNew) getActivity();

        findViews();
        initCardInfo();
    }

    public void setupQrCode() {
        qrImage.setOnClickListener(this);
        payHintText.setText(getString(R.string.qrcode_card_qrcode_hint));
        payHintText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(qrActivity,R.drawable.ic_qrcode),null,null,null);
        // setOnClickListener makes a view clickable, so the image is disabled only after the
        // listener is attached.
        qrImage.setClickable(false);


        WindowManager wm = (WindowManager) qrActivity.getSystemService(Context.WINDOW_SERVICE);
        // The display width is used for both sides, so the code is a square as wide as the screen.
        int qrWidth = wm.getDefaultDisplay().getWidth();

        ArrayList<String> ecodesArrays = StringExtKt.splitByLen(qrActivity.getQrcodeData(), 2);
        StringBuffer sb = new StringBuffer();
        Iterator<String> iterator = ecodesArrays.iterator();
        while (iterator.hasNext()) {
            // Each piece from splitByLen(..., 2) gets the literal prefix \0x; e.g. pieces "AB" and
            // "12" give the text \0xAB\0x12, and that text is what gets encoded.
            sb.append("\\0x" + iterator.next());
        }
        Bitmap bitmap = QrCodeUtil.encodeQrUtf8(sb.toString(), qrWidth, qrWidth);
        qrImage.setImageBitmap(bitmap);

        enableRefreshAfterDelay();
    }
}
