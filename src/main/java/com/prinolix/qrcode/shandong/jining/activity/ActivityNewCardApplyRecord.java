/*
 * Lists the user's new-card applications and their progress, with pull-to-refresh and an empty
 * view. A refund tap on an item opens a confirmation dialog and then runs CardRefundHelper for
 * that order ID. The list request, the adapter's refund tap and the refund helper all call back
 * into this activity. The list is requested from onCreatebindView, while the views are looked up
 * in onCreateInitView, so the callbacks that touch those views rely on the reply arriving after
 * onCreateInitView has run.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.CardRefundHelper;
import com.prinolix.qrcode.shandong.jining.request.NewCardApplyRequest;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewCardApplyList;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.adapter.NewCardApplyAdapter;

import java.util.ArrayList;

public class ActivityNewCardApplyRecord extends NormalTitleActivity implements NewCardApplyRequest.NewCardApplyListener
        , NewCardApplyAdapter.RefundCall, CardRefundHelper.RefundCallback {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private NewCardApplyAdapter applyAdapter;

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        emptyView = findViewById(R.id.tv_empty_view);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached empty; onSuccess fills it later.
        applyAdapter = new NewCardApplyAdapter(this);
        recyclerView.setAdapter(applyAdapter);
        applyAdapter.setRefundCall(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApplyList();
            }
        });
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        loadApplyList();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
        setTitle("新办卡进度列表");
    }

    private void loadApplyList() {
        // Shows the progress dialog on every load; each list-request callback dismisses it.
        showProgress();
        new NewCardApplyRequest(ActivityNewCardApplyRecord.this, this).queryNewCardApply();
    }

    @Override
    public void onData(JsonObject object) {
        // Reloads the whole list from the server instead of updating a single item.
        loadApplyList();
    }

    @Override
    public void onRefund(final String orderId) {
        // Nothing is sent unless the user confirms; the order ID comes from the adapter's refund
        // tap.
        showTwoButtonAlertDialog("确定取消申请？取消成功后会退回支付费用。",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CardRefundHelper(ActivityNewCardApplyRecord.this, ActivityNewCardApplyRecord.this)
                                .refund(orderId);
                    }
                });
    }

    @Override
    public void onSuccess(JsonObject object) {
        dissmissProgress();
        refreshLayout.setRefreshing(false);
        // A null reply and a parsed reply with an empty data list both end in the empty view.
        if (object == null) {
            showEmptyView();
        } else {
            Gson gson = new Gson();
            NewCardApplyList mCarApplyList = gson.fromJson(object.toString(), NewCardApplyList.class);
            if (mCarApplyList.getData().isEmpty()) {
                showEmptyView();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The new list replaces the adapter data; notifyDataSetChanged is needed for the
                // RecyclerView to redraw it.
                applyAdapter.setListData(mCarApplyList.getData());
                applyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardRefundError(String msg) {
        // Dismisses the progress dialog and shows the message; the list is not reloaded.
        dissmissProgress();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onRespFail(String errMsg, ArrayList<String> cardApplyEntityArrayList) {
        dissmissProgress();
        // Failure codes go to the inherited checkAllUpadate handler after the dialog is dismissed.
        checkAllUpadate(errMsg,cardApplyEntityArrayList);
    }

    @Override
    public void onCardApplyError(String msg) {
        dissmissProgress();
        // Both indicators are cleared because a load may have come from a swipe or from a direct
        // call.
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onCardApplyFailed(String errMsg, ArrayList<String> cardApplyEntityArrayList) {
        dissmissProgress();
        refreshLayout.setRefreshing(false);
        checkAllUpadate(errMsg,cardApplyEntityArrayList);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        // The content view is set here after the base class's own layout step.
        setContentView(R.layout.ac_new_card_apply_record);
    }
}
