/*
 * Runs a face-binding screen that shows one of three fragments in R.id.container, starting with
 * FaceRegisterFragment. Its public fields hold values that the other screens can read and write
 * while the flow moves through the fragments. Before layout it reads the stored QR-code parameters
 * and the BindDetailBean passed in the intent. The show methods then switch which fragment is
 * displayed.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.fragment.faceregist.FaceRegisterFragment;
import com.prinolix.qrcode.shandong.jining.fragment.faceregist.FaceRegisterStartFragment;
import com.prinolix.qrcode.shandong.jining.fragment.faceregist.IdentityInfoFragment;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

/**
 * 
 * @des 绑定人像 以及相关信息
 * 
 */
public class ActivityIdentifyRegister extends NormalTitleActivity {
    private FaceRegisterFragment mainFragment;
    private IdentityInfoFragment idcardFragment;
    private FaceRegisterStartFragment successFragment;
    private String currentFragmentTag = "";

    /**
     * Empty-string defaults mean these fields are never null before something assigns them.
     * idNumber, photoPath and password start as null.
     */
    public String userName = "", cardNo = "", faceToken = "", mobile = "";
    public boolean verified = false;
    public String idNumber, photoPath, password, realName = "", remark = "";

    public String status;
    public BindDetailBean bindDetailBean;
    public String bindPhone;
    public LoadQrcodeParamBean loadQrcodeParam = new LoadQrcodeParamBean();

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Parses the stored parameter JSON through JsonUtils, passing in the default-constructed
        // bean, and keeps the result in place of the default.
        loadQrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParam);
        // The intent must carry a "bindDetailBean" extra, because the next line reads its status
        // straight away.
        bindDetailBean = (BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
        status = bindDetailBean.getStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        // The main fragment is always the first one shown, so the other fragments can only appear
        // through later calls to showIdcardFragment or showSuccessFragment.
        showMainFragment();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_identity_register);
    }


    /**
     * Each show method builds a new fragment and replaces whatever is in R.id.container, so the
     * earlier instance and its state are dropped. No back-stack entry is added, so Back does not
     * return to the previous fragment.
     */
    public void showIdcardFragment() {
        currentFragmentTag = "idcard_fragment";
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        idcardFragment = new IdentityInfoFragment();
        fragmentTransaction.replace(R.id.container, idcardFragment);
        fragmentTransaction.commit();
    }

    public void showMainFragment() {
        currentFragmentTag = "main_fragment";
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mainFragment = new FaceRegisterFragment();
        fragmentTransaction.replace(R.id.container, mainFragment);
        fragmentTransaction.commit();
    }

    public void showSuccessFragment() {
        currentFragmentTag = "success_fragment";
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        successFragment = new FaceRegisterStartFragment();
        fragmentTransaction.replace(R.id.container, successFragment);
        fragmentTransaction.commit();
    }
}
