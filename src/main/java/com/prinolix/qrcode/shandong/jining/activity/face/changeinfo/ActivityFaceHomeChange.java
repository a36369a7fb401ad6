/*
 * A menu page for changing face-card information: it shows the name and ID number from the intent
 * and opens one of three editors. The school/phone and ID entries forward intent data as received.
 * The QR code entry needs the latest card record, which onStart requests by the logged-in uid
 * whenever the page becomes visible. Until that request has succeeded, tapping the QR code entry
 * does nothing.
 */
package com.prinolix.qrcode.shandong.jining.activity.face.changeinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceQrcodeBind;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBeanNew;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

/**信息修改页面*/
public class ActivityFaceHomeChange extends NormalTitleActivity implements View.OnClickListener {
    private LinearLayout identifyLayout, qrcodeLayout, schoolLayout;
    private TextView nameView, idCardView,  schoolNameView,phoneView,bindStatusView;
    /**
     * Read from the intent in onCreateInitView and passed on to both the school editor and the ID
     * editor.
     */
    private String cardNo;

    private FaceHomeAction faceHomeAction;

    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    /**
     * Null until requestBindDetail succeeds; the QR code branch checks for this.
     */
    private BindDetailBean detailBean;


    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_home_change);
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("信息修改");
        // The views were assigned in onCreatebindView; the ID number goes into idCardView, whose
        // id is mTVSchoolName.
        nameView.setText(getIntent().getStringExtra("name"));
        idCardView.setText(getIntent().getStringExtra("idCardNo"));
        cardNo = getIntent().getStringExtra("cardNo");
        identifyLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        identifyLayout = findViewById(R.id.changeIdentity);
        qrcodeLayout = findViewById(R.id.changeQrcode);
        schoolLayout = findViewById(R.id.changeSchool);
        nameView = findViewById(R.id.mTVName);
        idCardView = findViewById(R.id.mTVSchoolName);
        schoolNameView = findViewById(R.id.schoolNameView);
        bindStatusView = findViewById(R.id.bindStatusView);
        phoneView=findViewById(R.id.phoneView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeSchool://修改学校、手机号
                Bundle bundle1 = new Bundle();
                // The extras are re-read from this page's intent, so the editor receives the same
                // idCardNo, name and school that this page was given.
                bundle1.putString("idCardNo", getIntent().getStringExtra("idCardNo"));
                bundle1.putString("name", getIntent().getStringExtra("name"));
                bundle1.putString("cardNo",cardNo);
                bundle1.putString("school", getIntent().getStringExtra("school"));
                transAty(ActivityFaceCardBindChange.class, bundle1);
                break;
            case R.id.changeIdentity://修改身份证
                Bundle bundle3 = new Bundle();
                bundle3.putString("cardNo", cardNo);
                transAty(ActivityIdentifyRegisterChange.class, bundle3);
                break;
            case R.id.changeQrcode:
                //修改二维码
                if (detailBean == null) {
                    break;
                }
                Bundle bundle2=new Bundle();
                bundle2.putString("idCardNo",detailBean.getIdNo());
                // isBindCard is true only when the card status equals "01"; a null status gives
                // false, because equals is called on the literal.
                bundle2.putBoolean("isBindCard","01".equals(detailBean.getCardStatus()));
                transAty(ActivityFaceQrcodeBind.class, bundle2);
                break;
        }
    }




    @Override
    public void onStart() {
        super.onStart();
        // The ride-code target reads the user's card record, loaded here.
        faceHomeAction.requestBindDetail(sharePreferenceLogin.getUid(), new BaseCallBack<BindDetailBeanNew>() {
            @Override
            public void requestSuccess(BindDetailBeanNew result) {
                // Each successful load replaces the earlier record; a failure keeps the previous
                // value, which may still be null.
                detailBean = result.getNewCard();
            }

            @Override
            public void requestFaild(String msg) {
            }
        });
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }
}
