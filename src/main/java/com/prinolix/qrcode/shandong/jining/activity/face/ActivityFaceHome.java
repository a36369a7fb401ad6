/*
 * Shows the logged-in user's student bus card, ride-code and face-registration state, and opens
 * three follow-up screens from it. Each time the screen starts it requests bind details for the
 * uid, fills the status labels from the returned card, and keeps that card in bindDetail. When no
 * usable card comes back it keeps a placeholder instead. Click handling reads only bindDetail, so
 * taps just show a toast until the first successful response. The register, identify and ride-code
 * taps each check fields of that bean before passing them on in a Bundle.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBeanNew;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.AlertDialog;

public class ActivityFaceHome extends NormalTitleActivity implements View.OnClickListener {
    /**
     * Restored in beforeLayout: the fresh instance is passed to JsonUtils.fromJson together with
     * the stored JSON and replaced by its result.
     */
    public LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    /*按钮*/
    private LinearLayout identifyLayout;
    private LinearLayout faceRegisterLayout;
    private LinearLayout bindQrcodeLayout;
    private TextView nameText;
    private TextView idNoText;
    private TextView registerStatusText;
    private TextView applyStatusText;
    private TextView codeStatusText;

    /**
     * Shared instance from FaceHomeAction.getInstance(), set in setActivityLayout and used by
     * onStart for the bind-detail request.
     */
    private FaceHomeAction faceHomeAction;

    /**
     * Null until the first successful bind-detail response, and onClick refuses to act while it is
     * null. After a response it stays non-null, because a missing or reset card is replaced by a
     * placeholder bean.
     */
    private BindDetailBean bindDetail;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),qrcodeParam);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        this.setTitle("文曲行助学公交卡申办");
        // These listeners rely on onCreatebindView having already assigned the layouts. If this
        // hook ran first they would be null.
        identifyLayout.setOnClickListener(this);
        bindQrcodeLayout.setOnClickListener(this);
        faceRegisterLayout.setOnClickListener(this);

    }

    @Override
    protected void setActivityLayout()  {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_home);
        // The singleton is fetched together with the layout, so it is in place before onStart
        // issues the first request.
        faceHomeAction=FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        identifyLayout = this.findViewById(R.id.layout_face_identify_apply);
        bindQrcodeLayout= this.findViewById(R.id.layout_bind_qrcode);
        faceRegisterLayout= this.findViewById(R.id.layout_face_register);
        nameText= this.findViewById(R.id.text_name);
        idNoText= this.findViewById(R.id.text_idno);
        registerStatusText= this.findViewById(R.id.text_status);
        codeStatusText= this.findViewById(R.id.text_code_status);
        applyStatusText= this.findViewById(R.id.text_apply_status);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading happens in onStart, so the labels and bindDetail are refreshed each time the
        // user comes back from a screen opened in onClick.
        showProgress("加载中...");
        faceHomeAction.requestBindDetail(sharePreferenceLogin.getUid(), new BaseCallBack<BindDetailBeanNew>() {
            @Override
            public void requestSuccess(BindDetailBeanNew result) {
                dissmissProgress();
                bindDetail = result.getNewCard();
                // newCard may be absent. Every branch below ends with a non-null bindDetail and
                // matching labels.
                if (bindDetail == null) {
                    registerStatusText.setText("未注册");
                    codeStatusText.setText("未申办");
                    nameText.setText("");
                    idNoText.setText("");
                    applyStatusText.setText("未申办");
                    // The placeholder keeps onClick usable: cardStatus "00", codeStatus "00" and
                    // status UNAPPLY. With it, identify-apply stops at the "apply for the card
                    // first" tip, while register and ride-code binding go on with no ID or name
                    // set.
                    bindDetail = new BindDetailBean();
                    bindDetail.setCardStatus("00");
                    bindDetail.setStatus("UNAPPLY");
                    bindDetail.setCodeStatus("00");
                    bindDetail.setRespCode("0000");
                    bindDetail.setRespMsg("成功");
                    bindDetail.setSchoolNo("");
                }else if ("01".equals(result.getNewCard().getCardStatus()) && "SUCCESS".equalsIgnoreCase(result.getNewCard().getStatus())){
                    registerStatusText.setText("未注册");
                    codeStatusText.setText("未申办");
                    nameText.setText("");
                    idNoText.setText("");
                    applyStatusText.setText("未申办");
                    bindDetail = new BindDetailBean();
                    bindDetail.setCardStatus("00");
                    bindDetail.setStatus("UNAPPLY");
                    bindDetail.setCodeStatus("00");
                    bindDetail.setRespCode("0000");
                    bindDetail.setRespMsg("成功");
                    bindDetail.setSchoolNo("");
                } else {
                    // Name and ID text are overwritten only when the server sends a non-empty
                    // value. An empty field leaves whatever the label already showed.
                    if (!TextUtils.isEmpty(result.getNewCard().getIdNo())) {
                        idNoText.setText(result.getNewCard().getIdNo());
                    }
                    if (!TextUtils.isEmpty(result.getNewCard().getName())) {
                        nameText.setText(result.getNewCard().getName());
                    }
                    // Card and code status each count as applied only for exactly "01". Any other
                    // value, null included, reads as not applied.
                    applyStatusText.setText("01".equals(result.getNewCard().getCardStatus()) ? "已申办" : "未申办");
                    codeStatusText.setText("01".equals(result.getNewCard().getCodeStatus()) ? "已申办" : "未申办");
                    // Registration status is compared ignoring case. Values other than SUCCESS,
                    // FAILED and CHECKING, including UNAPPLY and null, all display as not
                    // registered.
                    if ("SUCCESS".equalsIgnoreCase(result.getNewCard().getStatus())) {
                        registerStatusText.setText("注册成功");
                    } else if ("FAILED".equalsIgnoreCase(result.getNewCard().getStatus())) {
                        registerStatusText.setText("注册失败");
                    } else if ("CHECKING".equalsIgnoreCase(result.getNewCard().getStatus())) {
                        registerStatusText.setText("审核中");
                    } else if ("UNAPPLY".equalsIgnoreCase(result.getNewCard().getStatus())) {
                        registerStatusText.setText("未注册");
                    } else {
                        registerStatusText.setText("未注册");
                    }
                }
            }

            @Override
            public void requestFaild(String msg) {
                dissmissProgress();
                ToastUtil.showToast(ActivityFaceHome.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Guards taps that arrive before the first bind-detail response.
        if(bindDetail==null){
            ToastUtil.showToast(this,"数据未初始化");
            return;
        }
        Bundle bundle;
        switch (v.getId()){
            case R.id.layout_face_register:
                // When the ride-code status is "01" the user only sees an alert and is not taken
                // to card binding. The alert's listener does nothing.
                if(bindDetail!=null && "01".equals(bindDetail.getCodeStatus())){
                    showAlertDialog("已经注册了学生卡,请注册人脸信息", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    return;
                }
                // Card-holder fields are passed one by one. For the placeholder bean the ID, name
                // and card number are never set.
                bundle=new Bundle();
                bundle.putString("idCardNo",bindDetail.getIdNo());
                bundle.putString("name",bindDetail.getName());
                bundle.putString("cardNo",bindDetail.getCardNo());
                bundle.putString("schoolNo",bindDetail.getSchoolNo());
                bundle.putString("cardStatus",bindDetail.getCardStatus());
                bundle.putBoolean("isBindCode","01".equals(bindDetail.getCodeStatus()));
                transAty(ActivityFaceCardBind.class,bundle);
                break;
            case R.id.layout_face_identify_apply:
                if(bindDetail!=null){
                    // Identify-apply needs at least one of card status or code status to be "01".
                    // For example, cardStatus "00" with codeStatus "01" passes this check.
                    if(!"01".equals(bindDetail.getCardStatus())&&!"01".equals(bindDetail.getCodeStatus())){
                        showTipDialog("请先申领文曲行助学公交卡");
                        return;
                    }
                    // A registration under review (CHECKING, in any case) blocks a new attempt.
                    // Other states go on to the agreement screen with the whole bean, which
                    // putSerializable requires to be Serializable.
                    if("CHECKING".equalsIgnoreCase(bindDetail.getStatus())){
                        ToastUtil.showToast(this,"人脸注册审核中");
                        return;
                    }
                    bundle=new Bundle();
                    bundle.putSerializable("bindDetailBean",bindDetail);
                    transAty(ActivityIdentifyAgreement.class,bundle);
                }
                break;
            case R.id.layout_bind_qrcode:
                // The ride-code screen gets only the ID number and whether cardStatus is "01". It
                // uses that flag to require the typed ID to match this one.
                bundle=new Bundle();
                bundle.putString("idCardNo",bindDetail.getIdNo());
                bundle.putBoolean("isBindCard","01".equals(bindDetail.getCardStatus()));
                transAty(ActivityFaceQrcodeBind.class,bundle);

                break;

        }
        return;

    }
    /**
     * Shows a notice titled with the dialog_tip string that cannot be cancelled. The OK listener
     * adds no action of its own, so the dialog only informs.
     */
    private void showTipDialog(String msg){
        new AlertDialog(this).builder()
                .setCancelable(false)
                .setTitle(getString(R.string.dialog_tip))
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }
}
