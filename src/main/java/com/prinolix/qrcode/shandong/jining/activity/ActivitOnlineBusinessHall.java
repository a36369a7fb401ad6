/*
 * Shows the online business hall screen with back, new-card and card-search buttons. Back and new
 * card hand off to PageNavigator, while card search starts a StudentCardInfo2 request with this
 * activity as its callback and shows a progress indicator. The callback dismisses the progress and
 * reads the result list as a status code at index 0 and a JSON payload at index 2. It then opens
 * ActivityStudentCards, shows a toast, shows an error dialog or passes the code to
 * checkAllUpadate.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.view.View;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.StudentCardInfo2;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardListInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线营业厅
 */
public class ActivitOnlineBusinessHall extends NormalTitleActivity implements View.OnClickListener, StudentCardInfo2.CardInfoCallback {


    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_newbusiness_hall);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.newbusihall_title));
        findViewById(R.id.caption_back).setOnClickListener(this);
        findViewById(R.id.newcard).setOnClickListener(this);
        findViewById(R.id.searchcard).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.caption_back:
                PageNavigator.openCaptionPage(this);
                break;
            case R.id.searchcard:
                // A new request object is made on each tap, and this activity serves as both its
                // context and its callback, so the outcome arrives in onCardInfoSuccess or
                // onCardInfoFailed.
                StudentCardInfo2 studentCardInfo2 = new StudentCardInfo2(this, this);
                studentCardInfo2.loadCardInfo();
                showProgress();
                break;
            case R.id.newcard:
                PageNavigator.openNewCard(this);
                break;
        }
    }

    @Override
    public void onCardInfoSuccess(ArrayList<String> resultParams) {
        dissmissProgress();
        try {
            // A null list is treated as a failure. Any other bad shape, such as fewer than three
            // entries or JSON that does not parse, throws and lands in the catch below.
            if (resultParams == null) {
                showExceptionAlertDialog();
                return;
            } else {
                String infocodestr = resultParams.get(0);
                if (infocodestr.equals("01")) {
                    //成功
                    String cardinfo = resultParams.get(2);
                    Gson gson = new Gson();
                    StudentCardListInfo bean = gson.fromJson(cardinfo, StudentCardListInfo.class);
                    List<StudentCardInfo> carInfoList = bean.getDataArray();
                    // Only a non-empty card list opens the student card screen; a null or empty
                    // list shows a toast and stays here.
                    if (carInfoList != null && carInfoList.size() > 0) {
                        transAty(ActivityStudentCards.class);
                    } else {
                        ToastUtil.showToast(this, "您的账户暂无已开通的文曲行助学公交卡");
                    }

                } else if (infocodestr.equals("99")) {
                    showExceptionAlertDialog(getString(R.string.networkException_tips));
                } else {
                    // Codes other than 01 and 99 are passed on with the full result list for the
                    // parent to handle.
                    checkAllUpadate(resultParams.get(0), resultParams);
                }
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardInfoFailed(String error) {
        dissmissProgress();
        showExceptionAlertDialog();
    }


}
