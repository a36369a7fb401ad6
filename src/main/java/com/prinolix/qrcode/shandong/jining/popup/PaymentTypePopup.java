/*
 * Shows a payment-method popup with two options, account balance and month card, and reports the
 * user's choice through OnPayTypeListener. The constructor picks the first selection from
 * countPay, stores the listener and both data beans, then calls BasePopup.initPopup. That call
 * reaches createContentView and bindViews, which look up the views, mark the current option and
 * fill the two amount texts. Tapping an option notifies the listener, moves the check mark and
 * closes the popup. updateData can refresh the texts later without rebuilding the view.
 */
package com.prinolix.qrcode.shandong.jining.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SpanUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.util3.BasePopup;
import com.prinolix.qrcode.shandong.jining.net.getbean.MonthCardUsageInfoBean;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;

import java.math.BigDecimal;

public class PaymentTypePopup extends BasePopup {
    public enum PayType { BALANCE, MONTH_CARD }
    /**
     * Public and read by callers after the popup closes; it holds the last selected option,
     * starting from the value chosen in the constructor.
     */
    public PayType payType;

    private ImageView balanceCheck;
    private ImageView monthCardCheck;
    private TextView balanceText;
    private TextView monthCardText;

    private OnPayTypeListener listener;
    private QrcodeStatusQueryAckBody statusBean;
    private MonthCardUsageInfoBean usageBean;

    public interface OnPayTypeListener {
        void onPayTypeSelected(PayType type);
    }

    public PaymentTypePopup(FragmentActivity context, String countPay, OnPayTypeListener listener, QrcodeStatusQueryAckBody statusBean, MonthCardUsageInfoBean usageBean) {
        super(context);
        if(ActivityQrcodeNew.isBalancePay(countPay))
            this.payType=PayType.BALANCE;
        else
            this.payType=PayType.MONTH_CARD;
        this.listener = listener;
        this.statusBean = statusBean;
        this.usageBean = usageBean;
        // Must stay last: initPopup ends in bindViews and updateTexts, which read payType,
        // statusBean and usageBean, so assigning them afterwards would show empty texts on first
        // display.
        initPopup();
    }

    private void updateTexts() {
        if (statusBean != null) {
            // balance is stored in cents
            String balance = new BigDecimal(statusBean.getBalance()).divide(new BigDecimal(100)).toString();
            // Forces two decimals on the divided value, so "12" is shown as "￥12.00" and "12.5" as
            // "￥12.50".
            String text = String.format("￥%.2f", Double.parseDouble(balance));
            balanceText.setText(text);
        } else {
            // A null status bean clears the text instead of leaving an older amount on screen.
            balanceText.setText("");
        }

        if (usageBean != null) {
            // Builds "remaining/total次" with only the remaining count coloured; for example
            // surplus 3 and sum 10 give "3/10次" with "3" in purple_color_1.
            monthCardText.setText(new SpanUtils().append(String.valueOf(usageBean.getSurplusNum())).setForegroundColor(context.getResources().getColor(R.color.purple_color_1)).
                            append("/" + usageBean.getSumNum() + "次")
                            .create());
        } else {
            monthCardText.setText("");
        }
    }

    private void bindViews(View contentView) {
        ImageView closeIcon = contentView.findViewById(R.id.pop_close_icon);
        FrameLayout optionBalance = contentView.findViewById(R.id.option_balance);
        FrameLayout optionMonthCard = contentView.findViewById(R.id.option_month_card);
        balanceText = contentView.<TextView>findViewById(R.id.money_amount);
        balanceCheck = contentView.<ImageView>findViewById(R.id.money_check);
        monthCardText = contentView.<TextView>findViewById(R.id.count_amount);
        monthCardCheck = contentView.<ImageView>findViewById(R.id.count_check);

        // Needs balanceCheck and monthCardCheck, so it has to run after the findViewById lookups
        // above.
        updateCheckIcons();

        updateTexts();

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        optionBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(PayType.BALANCE);
            }
        });
        optionMonthCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(PayType.MONTH_CARD);
            }
        });
    }

    private void selectPayType(PayType type) {
        // The listener runs before payType changes, so if it reads this popup's payType it still
        // sees the previous option.
        if (listener != null) listener.onPayTypeSelected(type);
        payType = type;
        updateCheckIcons();
        // Tapping an option always closes the popup, even when the option tapped was already
        // selected.
        dismiss();
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.total_price_select_pop_new, null);

        bindViews(contentView);

        return contentView;
    }

    @Override
    public int getContentWidth() {
        // Returns the inherited width field, which BasePopup sets to MATCH_PARENT unless a
        // subclass changes it.
        return width;
    }

    /**
     * Public, but only usable after initPopup has bound the views; before that the check-icon
     * fields are null.
     */
    public void updateCheckIcons() {
        if (payType == PayType.BALANCE) {
            balanceCheck.setVisibility(View.VISIBLE);
            monthCardCheck.setVisibility(View.GONE);
        } else {
            balanceCheck.setVisibility(View.GONE);
            monthCardCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either bean may be null, which clears its text; the selected option and the check icons are
     * not touched.
     */
    public void updateData(QrcodeStatusQueryAckBody statusBean,MonthCardUsageInfoBean usageBean){
        this.statusBean = statusBean;
        this.usageBean = usageBean;
        updateTexts();
    }
}
