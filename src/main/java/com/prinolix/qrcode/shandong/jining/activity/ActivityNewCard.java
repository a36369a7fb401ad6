/*
 * Offers new-card types as image tiles. On every start it requests the card-type list and keeps
 * the latest reply in cardTypes. Tapping the old-age or student tile sends a logged-in user to
 * ActivityNewCardSub with the matching type code and the display name, and sends anyone else to
 * the login screen. The tap handlers read cardTypes, so they depend on the request's result having
 * arrived.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.request.CardTypeRequest;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.net.getbean.CardType;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the tiles' click listener and the CardTypeRequest listener, so request
 * results arrive in the callbacks below.
 */
public class ActivityNewCard extends NormalTitleActivity implements View.OnClickListener, CardTypeRequest.CardTypeListener {

    private ImageView oldAgeCardView;
    private ImageView studentCardView;
    private ImageView cardView3;
    private ImageView cardView4;
    private ImageView cardView5;

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        oldAgeCardView = findViewById(R.id.iv_old_age_card);
        studentCardView = findViewById(R.id.iv_campus_card);
        cardView3 = findViewById(R.id.iv_card3);
        cardView4 = findViewById(R.id.iv_card4);
        cardView5 = findViewById(R.id.iv_card5);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.ac_new_card);
    }

    public LoadQrcodeParamBean qrcodeParamBean = new LoadQrcodeParamBean();

    /**
     * Starts empty and is replaced as a whole by each successful card-type reply.
     */
    private List<CardType.DataArrayBean> cardTypes = new ArrayList<>();

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParamBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),
                qrcodeParamBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getResources().getString(R.string.ac_name_card_write_equt));
        //老年卡
        oldAgeCardView.setOnClickListener(this);
        //学生卡
        studentCardView.setOnClickListener(this);
        cardView3.setOnClickListener(this);
        cardView4.setOnClickListener(this);
        cardView5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //老年卡
            case R.id.iv_old_age_card:
                // Login is checked first; a logged-out user goes to ActivityLogin and no bundle is
                // built.
                if(sharePreferenceLogin.getLoginStatus()){
                    Bundle mBundle = new Bundle();
                    // cardTypes stays empty until the request started in onStart succeeds. Types
                    // are matched by display name. If no name matches, the bundle has no
                    // "cardtype". If several match, the last one wins.
                    for (CardType.DataArrayBean cardType : cardTypes) {
                        if (cardType.getCardTypeName().equals("老年免费卡")) {
                            mBundle.putString("cardtype", cardType.getCardType());
                        }
                    }
                    // cardName is always put, even when no type matched and "cardtype" is absent.
                    mBundle.putString("cardName", "老年免费卡");
                    transAty(ActivityNewCardSub.class, mBundle);
                }else{
                    transAty(ActivityLogin.class);
                }
                break;
            //学生卡
            case R.id.iv_campus_card:
                if(sharePreferenceLogin.getLoginStatus()){
                    Bundle mBundle = new Bundle();
                    // Same rule as the old-age tile: matched on "学生卡", last match wins, and no
                    // "cardtype" is put when nothing matches.
                    for (CardType.DataArrayBean cardType : cardTypes) {
                        if (cardType.getCardTypeName().equals("学生卡")) {
                            mBundle.putString("cardtype", cardType.getCardType());
                        }
                    }
                    mBundle.putString("cardName", "学生卡");
                    transAty(ActivityNewCardSub.class, mBundle);
                }else{
                    transAty(ActivityLogin.class);
                }
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, ArrayList<String> cardApplyEntityArrayList) {
        // Server failure codes and their list go to the inherited checkAllUpadate handler.
        checkAllUpadate(errMsg,cardApplyEntityArrayList);
    }

    @Override
    public void onSuccess(JsonObject object) {
        Gson gson = new Gson();
        // Gson maps the reply onto CardType, and its data array becomes the list the tile clicks
        // search.
        CardType entity = gson.fromJson(object, CardType.class);
        cardTypes = entity.getDataArray();
    }

    @Override
    public void onCardTypeError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen fetches the card types again and
        // replaces the list.
        new CardTypeRequest(this, this).queryCardType();
    }
}
