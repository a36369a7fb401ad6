/*
 * Drives a resend-code button. Each tick makes the given TextView unclickable and shows the
 * seconds left; finishing restores the resend text, clickability and the first background.
 */
package com.prinolix.qrcode.shandong.jining.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;

/**
 * @Description: 使用CountDownTimer功能需传入一个TextView控件
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.corner_form);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the remainder, so 59999 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");  //设置倒计时时间
        mTextView.setBackgroundResource(R.drawable.corner_form1);
    }
}
