/*
 * Collects a refund amount and reason from the user and asks for confirmation. It then submits
 * them through RefundApplier with the logged-in phone, and RefundApplier reports back through the
 * RefundCallback methods this activity implements. The submit button only opens the confirmation
 * dialog, so the field checks run after the user has confirmed. A successful submission leaves the
 * screen once its dialog is acknowledged.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.RefundApplier;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.TextFilter;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;


/**
 * 申请退款
 */
public class ActivityRefund extends NormalTitleActivity implements RefundApplier.RefundCallback {
    /**
     * Balance shown on screen, taken as passed in the intent extra "balance" (yuan); the server
     * refuses a refund above the e-card's balance.
     */
    private EditText amountInput;
    private EditText reasonInput;
    private Button submitButton;
    private TextView balanceText;
    private String balance;
    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        amountInput = findViewById(R.id.activity_refund_amount);
        reasonInput = findViewById(R.id.activity_refund_reason);
        submitButton = findViewById(R.id.btn_activity_refund);
        balanceText = findViewById(R.id.activity_refund_balance);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        // The extra is shown exactly as it was received, and nothing here parses it or compares it
        // with the amount entered.
        balance = getIntent().getStringExtra("balance");
        balanceText.setText("可退金额："+balance+"元");
        submitButton.setOnClickListener(v -> showRefundConfirm(v));
    }

    private void submitRefund() {
        final String amount = amountInput.getText().toString().trim();
        final String reason = TextFilter.filterText(reasonInput.getText().toString().trim());
        Log.d("ActivityRefund", reason);
        // The reason is checked after filtering, so text that the filter reduces to nothing counts
        // as empty. Either empty field gives a toast, and no request is sent.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(this, "请填写金额和原因");
            return;
        }
        // The activity is both context and callback, so onRefundSuccess or onRefundError below receives
        // the outcome. The phone is the refund's bill number, under which the records are queried.
        new RefundApplier(ActivityRefund.this,ActivityRefund.this).applyRefund(amount,reason, sharePreferenceLogin.getLoginPhone());
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_refund);
        setTitle("申请退款");
    }


    private void onBackClicked(View v) {
        finish();
    }

    private void onSubmitClicked(View v) {
        submitRefund();
    }

    private void showRefundConfirm(View v) {
        // The dialog quotes the amount typed into the field.
        showAlertDialog("您确定要申请" + amountInput.getText().toString().trim() + "元退款吗？", vv -> onSubmitClicked(vv));

    }

    @Override
    public void onRefundSuccess(JsonObject json) {
        // Acknowledging this dialog finishes the activity through onBackClicked.
        showAlertDialog("已提交退款申请，工作人员将在1-3个工作日内完成审核，请耐心等待！", vv -> onBackClicked(vv));
    }

    @Override
    public void onRefundError(String msg) {
        showAlertDialog(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error dialog only dismisses the progress indicator and leaves the form
                // filled, so the user can submit again.
                dissmissProgress();
            }
        });
    }
}
