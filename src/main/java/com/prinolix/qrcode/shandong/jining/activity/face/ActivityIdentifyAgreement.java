/*
 * Shows the face-recognition agreement for the card passed from the home screen and starts
 * registration from it. The bean arrives in the intent and decides which hint views are visible.
 * The commit button either reports an existing successful registration or queries the registration
 * state by ID number. After a successful query it opens the matching screen and closes itself.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

public class ActivityIdentifyAgreement extends NormalTitleActivity implements View.OnClickListener {
    public LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    private LinearLayout successLayout;
    private Button submitButton;
    private TextView agreementLink;
    private TextView agreementText;
    private TextView checkMsgText;

    /**
     * Card details from the intent extra "bindDetailBean". The hooks below dereference it without
     * a check, so the screen expects the sender to supply it.
     */
    private BindDetailBean bindDetail;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),qrcodeParam);
        // Read in beforeLayout because onCreateInitView reads its status and check message.
        bindDetail=(BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        this.setTitle(getString(R.string.identify_agreement));
        // Both checks are exact and case-sensitive: SUCCESS shows the success block and FAILED
        // shows the review message. Any other status hides both.
        successLayout.setVisibility("SUCCESS".equals(bindDetail.getStatus())?View.VISIBLE:View.GONE);
        checkMsgText.setVisibility("FAILED".equals(bindDetail.getStatus())?View.VISIBLE:View.GONE);
        checkMsgText.setText(bindDetail.getCheckMsg());
        agreementLink.setOnClickListener(this);
    }

    @Override
    protected void setActivityLayout()  {
        super.setActivityLayout();
        setContentView(R.layout.activity_identify_agreement);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        submitButton= this.findViewById(R.id.bt_commit);
        submitButton.setOnClickListener(this);

        agreementLink = this.findViewById(R.id.text_agreement);
        agreementText= this.findViewById(R.id.text_agreement_tip);
        checkMsgText= this.findViewById(R.id.text_check_tip);
        successLayout= this.findViewById(R.id.layout_success);

    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void checkRegisterStatus() {
        showProgress();
        // Uses a new FaceHomeAction rather than the shared instance and queries by the card's ID
        // number.
        new FaceHomeAction().queryRegister(bindDetail.getIdNo(), new BaseCallBack<QueryRegisterResultBean>() {
            @Override
            public void requestSuccess(QueryRegisterResultBean result) {
                dissmissProgress();
                QueryRegisterResultBean queryRegisterResultBean = result;
                // regStatus "00" opens the register screen with the bean. "01" also passes the
                // query result as a Parcelable to the import screen. Any other value opens
                // nothing, yet the screen still finishes.
                if ("00".equalsIgnoreCase(queryRegisterResultBean.regStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bindDetailBean", bindDetail);
                    transAty(ActivityIdentifyRegister.class, bundle);
                } else if ("01".equalsIgnoreCase(queryRegisterResultBean.regStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bindDetailBean", bindDetail);
                    bundle.putParcelable("queryRegisterResultBean", queryRegisterResultBean);
                    transAty(FaceRegistrationImportActivity.class, bundle);
                }
                finish();
            }
            @Override
            public void requestFaild(String msg) {
                // On failure the screen stays open with an alert that has no listener, so the user
                // can tap commit again.
                showAlertDialog(msg, null);
                dissmissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit:
                // Exact "SUCCESS" match: an already successful registration only gets a toast, and
                // every other status runs the registration query.
                if("SUCCESS".equals(bindDetail.getStatus())){
                    ToastUtils.showShort("您已注册成功");
                    return;
                }else{
                    checkRegisterStatus();
                }
                break;
            case R.id.text_agreement:
                // The agreement link opens the web screen without extras.
                this.transAty(ActivityFaceAgreeWeb.class);
                break;
        }
    }
}
