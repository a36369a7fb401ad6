/*
 * Shows the logged-in user's student cards in a vertical list and sends each card action to
 * another screen. beforeLayout restores the saved QR-code parameters from preferences.
 * onCreateInitView finds the views and wires the adapter and its callbacks, and onStart asks
 * StudentCardInfo2 for the cards each time the screen becomes visible. The reply arrives in
 * onCreateInitView's partner, onCardInfoSuccess, which reads a status code from the first element
 * and then fills the adapter, shows the empty view, or hands the code to the parent's error
 * handling; onCardInfoFailed and any parse error show an exception dialog.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceHome;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityFaceHomeChange;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.StudentCardInfo2;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardListInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.adapter.StudentCardsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityStudentCards extends NormalTitleActivity implements StudentCardInfo2.CardInfoCallback{

    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button button;

    /**
     * Starts as an empty bean that beforeLayout passes to JsonUtils.fromJson with the stored
     * parameter string; the cast result then replaces it.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    private QrcodeStatusQueryAckBody qrcodeStatusBean = new QrcodeStatusQueryAckBody();
    private StudentCardsAdapter adapter;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_student_cards);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        setTitle(getString(R.string.title_student_cards));

        recyclerView = findViewById(R.id.rv_student_cards);
        emptyView = findViewById(R.id.tv_student_cards_empty);

        button = findViewById(R.id.button);
        // A logged-in user goes to the face screen and anyone else to the login screen. The login
        // status is read at click time, not when the view is built.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePreferenceLogin.getLoginStatus()){
                    transAty(ActivityFaceHome.class);
                }else {
                    transAty(ActivityLogin.class);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StudentCardsAdapter(this);
        recyclerView.setAdapter(adapter);

        // Each callback gets the card at the tapped position from the adapter. The change and
        // recharge screens receive data only through the Bundle keys below, so renaming a key
        // changes what they get.
        adapter.setItemListner(new StudentCardsAdapter.OnItemClickListener() {
            @Override
            public void onChangeClick(int position, StudentCardInfo info) {

                Bundle bundle = new Bundle();
                bundle.putString("name", info.getName());
                bundle.putString("idCardNo", info.getIdNo());
                // The face card id is sent under the key cardNo here, but under facecardid to the
                // recharge screen.
                bundle.putString("cardNo", info.getFaceCardId());
                bundle.putString("school", info.getSchoolName());
                transAty(ActivityFaceHomeChange.class, bundle);
            }

            @Override
            public void onRechargeClick(int position, StudentCardInfo info) {

                Bundle bundle = new Bundle();
                bundle.putString("facecardid", info.getFaceCardId());
                transAty(ActivityStudentCardCharge.class, bundle);
            }

            @Override
            public void onClick(int position) {

            }

            @Override
            public void onRefundClick(int position) {
                // The refund action passes no card. It opens the recharge record screen, which
                // loads its own records.
                transAty(StudentChargeRecordActivity.class);
            }
        });

    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();

    }

    @Override
    protected void afterLayout() {
        super.afterLayout();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so returning from the change or recharge screen reloads the list.
        // A new StudentCardInfo2 is made for each load, with this activity passed for both
        // arguments.
        new StudentCardInfo2(this, this).loadCardInfo();
    }

    @Override
    public void onCardInfoSuccess(ArrayList<String> cardInfo) {

        // Progress is dismissed before any check, so it goes away whatever the outcome of this
        // callback.
        dissmissProgress();

        try {
            // A null reply is checked before get(0), which would otherwise throw.
            if (cardInfo == null){
                showExceptionAlertDialog();
                return;
            }

            // Element 0 is the status code. For 01, element 2 holds the card list as JSON; a reply
            // whose data array is empty ends in the empty-view branch.
            if (cardInfo.get(0).equals("01")){

                Gson gson = new Gson();
                StudentCardListInfo studentCardListInfo = gson.fromJson(cardInfo.get(2), StudentCardListInfo.class);

                List<StudentCardInfo> list = studentCardListInfo.getDataArray();

                // An empty card list hides the recycler and shows the empty view instead; cards show the
                // recycler again.
                if (list.isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setStudentCardInfos(list);
                    adapter.notifyDataSetChanged();
                }

            } else if (cardInfo.get(0).equals("99")) {
                showExceptionAlertDialog(getString(R.string.service_exception));
            } else {
                // Any other code goes, with the whole reply list, to the parent's checkAllUpadate.
                checkAllUpadate(cardInfo.get(0), cardInfo);
            }
        } catch (Exception ex) {
            // A reply list that is too short, malformed JSON or a missing data array throws and
            // lands here with the generic exception dialog.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardInfoFailed(String errorArray) {
        // The error text is ignored and the no-argument exception dialog is shown.
        showExceptionAlertDialog();
    }
}
