/*
 * Offers three card categories as tappable images. For a logged-in user, a tap opens
 * ActivityCardCheck with a "type" extra naming the chosen category; without a login, each tap
 * opens ActivityLogin instead. Views are bound in onCreatebindView and get their listeners in
 * onCreateInitView, which relies on that binding having run first.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

public class ActivityCareful extends NormalTitleActivity implements View.OnClickListener {

    private ImageView leftIconView;
    private ImageView rightIconView;
    private ImageView middleIconView;

    public LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_careful);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        // Field names do not follow the ids: the left field holds the senior card image, the right
        // the student card, and the middle the army card. onClick switches on the ids, not the
        // fields.
        leftIconView = findViewById(R.id.iv_senior_card);
        rightIconView = findViewById(R.id.iv_student_card);
        middleIconView = findViewById(R.id.iv_army_card);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.cardcare_title));
        leftIconView.setOnClickListener(this);
        rightIconView.setOnClickListener(this);
        middleIconView.setOnClickListener(this);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_senior_card:
                // Login is checked on every tap, so a user who signs in and comes back reaches the
                // card check page on the next tap. The "type" values are OLD, ARMY and STUDENT,
                // one per image. The login route carries no bundle, so the chosen category is not
                // passed on there.
                if (sharePreferenceLogin.getLoginStatus()) {
                    bundle = new Bundle();
                    bundle.putString("type", "OLD");
                    transAty(ActivityCardCheck.class, bundle);
                } else {
                    transAty(ActivityLogin.class);
                }
                break;
            case R.id.iv_army_card:
                if (sharePreferenceLogin.getLoginStatus()) {
                    bundle = new Bundle();
                    bundle.putString("type", "ARMY");
                    transAty(ActivityCardCheck.class, bundle);
                } else {
                    transAty(ActivityLogin.class);
                }
                break;
            case R.id.iv_student_card:
                if (sharePreferenceLogin.getLoginStatus()) {
                    bundle = new Bundle();
                    bundle.putString("type", "STUDENT");
                    transAty(ActivityCardCheck.class, bundle);
                } else {
                    transAty(ActivityLogin.class);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
