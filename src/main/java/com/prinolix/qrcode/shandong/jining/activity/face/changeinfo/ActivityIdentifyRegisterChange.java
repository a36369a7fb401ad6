/*
 * Hosts the ID-editing flow in a single container, swapping between an identity-info fragment and
 * an ID-card photo fragment. beforeLayout loads the stored params and the card number from the
 * intent, and the page opens on the info fragment. The public fields can be read and written from
 * outside the class; within it, only cardNo and paramBean are assigned.
 */
package com.prinolix.qrcode.shandong.jining.activity.face.changeinfo;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.fragment.identify.IdCardPhotoFragment;
import com.prinolix.qrcode.shandong.jining.fragment.identify.IdentityInfoFragment;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

/**证件拍照页面*/
public class ActivityIdentifyRegisterChange extends NormalTitleActivity {

    private IdentityInfoFragment mainFragment;
    private IdCardPhotoFragment idCardFragment;
    private String currentFragmentTag = "";
    public String idCardNumber, cardNo, idNo = "", phone = "", name = "", school = "";
    public boolean isBound = false;
    public String faceStatus = "";
    public String schoolNo = "";

    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();




    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        // cardNo is null if the caller passed no extra; ActivityFaceHomeChange does pass it.
        cardNo = getIntent().getStringExtra("cardNo");
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_identity_face_register);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        // The info fragment is the first one shown because it is attached during view
        // initialisation.
        showMainFragment();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**显示证件拍照Fragment*/
    public void showIdCardFragment() {
        // Each call creates a new fragment and replaces whatever occupies fragment_id, so the
        // previous instance's state is not carried over.
        currentFragmentTag = "idcard_fragment";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        idCardFragment = new IdCardPhotoFragment();
        transaction.replace(R.id.fragment_id, idCardFragment);
        transaction.commit();
    }

    /**显示证件编辑Fragment*/
    public void showMainFragment() {
        // Calling this again after the photo fragment discards that fragment in the same way and
        // starts a new info fragment.
        currentFragmentTag = "main_fragment";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mainFragment = new IdentityInfoFragment();
        transaction.replace(R.id.fragment_id, mainFragment);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }
}
