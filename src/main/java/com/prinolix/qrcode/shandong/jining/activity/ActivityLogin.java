/*
 * Handles sign-in with a phone number and a six-digit SMS code, then stores the session.
 * onCreateInitView attaches listeners to the views that onCreatebindView looks up, so binding has
 * to happen first. onClick checks the input and starts either a QuerySms or a Login request,
 * showing a progress indicator that the matching callback dismisses. Both requests reply with a
 * list: index 0 holds a status code, index 1 a message, and index 2 a JSON body. When login
 * returns "01", the phone, uid and token go into sharePreferenceLogin and the screen closes.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.InputValidator;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.request.Login;
import com.prinolix.qrcode.shandong.jining.request.QuerySms;
import com.prinolix.qrcode.shandong.jining.view.CountDownTimerUtils;
import com.prinolix.qrcode.shandong.jining.view.listener.LoginPhoneEditextChangeListner;

import java.util.ArrayList;

/**
 * 登陆
 */
public class ActivityLogin extends NormalTitleActivity implements View.OnClickListener, QuerySms.SmsCallback, Login.LoginCallback {
    private EditText etPhone, etCode;
    private ImageView ivClearPhone;
    private Button btnLogin, btnGetCode;
    /**
     * Read again from the phone field on every click, and read by onLoginSuccess, so the phone
     * that gets saved is the field text at the most recent click.
     */
    private String phone;
    private CheckBox cbAgree;
    private TextView tvUserAgreement;

    /**************
     * System Override Metohd
     ***************/
    @Override
    protected void onCreateInitView() {
        // The listener receives btnLogin and ivClearPhone, so both must already be bound when this
        // runs.
        etPhone.addTextChangedListener(new LoginPhoneEditextChangeListner(this, btnLogin, ivClearPhone));

        ivClearPhone.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
    }

    @Override
    protected void onCreatebindView() {
        btnGetCode = findViewById(R.id.btn_get_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        ivClearPhone = findViewById(R.id.iv_clear_phone);
        btnLogin = findViewById(R.id.btn_login);
        cbAgree = findViewById(R.id.cb_agree);
        tvUserAgreement = findViewById(R.id.tv_userAgreement);
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Option
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both fields are read before the branch, so every button works with the current text.
        phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (id == R.id.iv_clear_phone) {
            etPhone.setText("");

        } else if (id == R.id.btn_login) {
            // The checks run in a fixed order, and the first failure shows its toast and stops.
            // Example: a valid phone with code "12345" passes the first two checks and stops at
            // the length check with code_format_error. The agreement checkbox is checked last.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtil.showToast(this, getString(R.string.phone_code_null));
            } else if (!InputValidator.isValidPhone(phone)) {
                ToastUtil.showToast(this, getString(R.string.phone_format_error));
            } else if (code.length() != 6) {
                ToastUtil.showToast(this, getString(R.string.code_format_error));
            } else if (!cbAgree.isChecked()) {
                ToastUtil.showToast(this, getString(R.string.userNoCheck));
            } else {
                // The progress indicator shown here is dismissed in both onLoginSuccess and
                // onLoginFailed.
                showProgress();
                Login getCodeTask = new Login(this, this);
                getCodeTask.login2(phone, code);
            }

        } else if (id == R.id.tv_userAgreement) {
            startActivity(new Intent(this, ActivityNewsWeb.class).putExtra("webtitle", "用户协议").putExtra("weburl", "http://qrcode-manager.example:8080/AppServerManage/toRegisterPage.do?appId=YOUR_APP_ID"));
        } else if (id == R.id.btn_get_code) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, getString(R.string.phone_null));

            } else if (!InputValidator.isValidPhone(phone)) {
                ToastUtil.showToast(this, getString(R.string.phone_format_error));
            } else {
                //验证码倒计时
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btnGetCode, 60000, 1000);
                // The countdown runs 60000 ms in 1000 ms ticks on btnGetCode and starts before the
                // request is sent, so it keeps running even if the request fails.
                mCountDownTimerUtils.start();

                showProgress();
                QuerySms getCodeTask = new QuerySms(this, this);
                getCodeTask.querySms2(phone);
            }

        }
    }

    @Override
    protected void beforeLayout() {
    }

    @Override
    protected void afterLayout() {
    }

    /**************
     * Login
     ***************/
    @Override
    public void onLoginFailed(String errorMsg) {
        dissmissProgress();
        ToastUtil.showToast(this, getString(R.string.login_failed));
    }

    @Override
    public void onLoginSuccess(ArrayList<String> arrayList) {
        dissmissProgress();

        try {
            // Any exception while reading the reply, such as a short list or JSON that won't
            // parse, ends in showExceptionAlertDialog.
            String code = arrayList.get(0);

            // "01" is the success status. Only in this case is the body at index 2 parsed and the
            // session saved.
            if (code.equals("01")) {
                LoginAckBody bean = (LoginAckBody) JsonUtils.fromJson(arrayList.get(2), new LoginAckBody());
                //登录成功
                sharePreferenceLogin.saveLoginStatus(true);
                sharePreferenceLogin.saveLoginPhone(phone);
                sharePreferenceLogin.saveUid(bean.getUid());
                sharePreferenceLogin.saveToken(bean.getToken());

                finish();
            } else {
                // An empty server message gives the generic failure toast and skips
                // loginCheckAllUpadate. A non-empty message is shown and passed on with the code.
                if (TextUtils.isEmpty(arrayList.get(1))) {
                    ToastUtil.showToast(this, getString(R.string.login_failed));
                } else {
                    //登录失败
                    ToastUtil.showToast(this, arrayList.get(1));
                    loginCheckAllUpadate(code, arrayList);
                }
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    /*****************
     * QuerySms get Code
     ****************/
    @Override
    public void onSmsSuccess(ArrayList<String> arrayList) {
        dissmissProgress();
        try {
            String code = arrayList.get(0);
            // A non-"01" status shows the server message from index 1 and hands the code to
            // loginCheckAllUpadate.
            if (code.equals("01")) {
                ToastUtil.showToast(this, getString(R.string.smsSuccess));
            } else {
                ToastUtil.showToast(this, arrayList.get(1));
                loginCheckAllUpadate(code, arrayList);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onSmsFailed(String errorMsg) {
        dissmissProgress();
        ToastUtil.showToast(this, getString(R.string.smsFailed));
    }
}
