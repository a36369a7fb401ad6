/*
 * A TextWatcher that does all its work in afterTextChanged, which sees the final text after each
 * edit. It updates the clear icon and the login button from that text alone, so the views stay
 * correct whatever way the text changed.
 */
package com.prinolix.qrcode.shandong.jining.view.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.InputValidator;

/**
 * 登录手机号输入: the clear icon shows while there is text, and the login button is enabled only
 * for a well-formed phone number.
 */
public class LoginPhoneEditextChangeListner implements TextWatcher {
    private final Context context;
    private final Button btnLogin;
    private final ImageView ivClear;

    public LoginPhoneEditextChangeListner(Context context, Button btnLogin, ImageView ivClear) {
        this.context = context;
        this.btnLogin = btnLogin;
        this.ivClear = ivClear;
    }

    /**
     * Unused because afterTextChanged already gets the whole new text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the icon's space, so the input field does not shift when the first
        // character is typed or the last is deleted.
        ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        boolean valid = InputValidator.isValidPhone(s.toString());
        btnLogin.setEnabled(valid);
        // The text colour follows the enabled state in the same step, so the two cannot disagree.
        btnLogin.setTextColor(ContextCompat.getColor(context, valid ? R.color.white : R.color.login_btn_disabled_text));
    }
}
