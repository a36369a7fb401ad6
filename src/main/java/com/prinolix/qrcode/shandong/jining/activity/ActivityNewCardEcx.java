/*
 * Shows the page opened from the new-card records list for an application with status "99". It has
 * a back button that closes the page, and it loads the saved parameter JSON into paramBean before
 * the layout is built.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.view.View;
import android.widget.Button;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

public class ActivityNewCardEcx extends NormalTitleActivity {

    public LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    private Button backButton;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_newcard_ecx);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // The default instance tells JsonUtils which type to parse into, and the cast assumes the
        // returned object has that type.
        paramBean= (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),paramBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.ecxcardrecord));

    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        backButton=findViewById(R.id.backhome);
        // finish() only closes this activity, which returns to whichever screen started it, such
        // as the records list.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
