/*
 * Shows the user's month-card recharge records in a RecyclerView, or an empty view when there are
 * none or the load fails; pulling down reloads. Each record's refund button opens a confirmation
 * dialog, and confirming sends a refund for that record's order ID and amount. On success the list
 * is loaded again. loadRecords is the only entry point for data, and showRecords decides between
 * the list and the empty view.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.ack.MonthCardApplyRefundAckBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.adapter.MonthCardRechargeRecordAdapter;
import com.prinolix.qrcode.shandong.jining.request.MonthCardRechargeLoader;
import com.prinolix.qrcode.shandong.jining.request.MonthCardRefund;
import com.prinolix.qrcode.shandong.jining.net.getbean.MonthCardRechargeRecordBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

import java.util.List;

public class ActivityMonthCardRechargeRecord extends NormalTitleActivity {
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created on the first non-empty result; later results reuse it through setNewData, so the
     * refund listener is bound only once.
     */
    private MonthCardRechargeRecordAdapter recordAdapter;
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        refreshLayout = findViewById(R.id.reflreshayout);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_empty_view);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.ac_name_month_card_recharge_log));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_tab));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the whole list; loadRecords turns the refresh indicator on again
                // itself.
                loadRecords();
            }
        });
        loadRecords();
    }

    /**
     * A null or empty list switches to the empty view without clearing the adapter's old data,
     * which stays hidden behind GONE.
     */
    private void showRecords(List<MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean> records) {
        if (records != null && records.size() > 0) {
            if (recordAdapter != null) {
                recordAdapter.setNewData(records);
            } else {
                recordAdapter = new MonthCardRechargeRecordAdapter(R.layout.item_monthcard_recharge_record_list,
                        records, new MonthCardRechargeRecordAdapter.OnRefundClickListener() {
                    @Override
                    public void onRefundClick(final MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean record) {
                        // The refund request is sent only after the user confirms in the dialog.
                        showTwoButtonAlertDialog("确定要退款吗", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MonthCardApplyRefundAckBody monthCardApplyRefundAckBody =
                                        new MonthCardApplyRefundAckBody();
                                monthCardApplyRefundAckBody.setOrderId(record.getOrderId());
                                // Requests a refund of the record's full amount, keyed by its
                                // order ID.
                                monthCardApplyRefundAckBody.setRefundAmount(record.getAmount());
                                new MonthCardRefund(activity, new MonthCardRefund.RefundListener() {
                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(activity, message);
                                    }

                                    @Override
                                    public void onSuccess(JsonObject jsonObject) {
                                        ToastUtil.showToast(activity, "提交成功");
                                        // Reloads so the list shows the server's record states
                                        // after the refund was accepted.
                                        loadRecords();
                                    }
                                }).applyRefund(monthCardApplyRefundAckBody);
                            }
                        });
                    }
                });
                // The layout manager is set together with the first adapter, so it is attached
                // once.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(recordAdapter);
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecords() {
        // Both callbacks clear the indicator before anything else, so it cannot stay spinning
        // after a reply.
        refreshLayout.setRefreshing(true);
        new MonthCardRechargeLoader(this, new MonthCardRechargeLoader.MonthCardRechargeCallback() {
            @Override
            public void onRecordSuccess(JsonObject object) {
                refreshLayout.setRefreshing(false);
                // an empty object means there are no records
                if (TextUtils.equals(object.toString(), "{}")) {
                    showRecords(null);
                } else {
                    MonthCardRechargeRecordBean monthCardRechargeRecordBean =
                            com.alibaba.fastjson.JSON.parseObject(object.toString(), MonthCardRechargeRecordBean.class);
                    showRecords(monthCardRechargeRecordBean.getAppMonthTimesCard().getAppMonthTimesCardRecords());
                }
            }

            @Override
            public void onRecordError(String message) {
                refreshLayout.setRefreshing(false);
                // A load error shows the empty view; the error message itself is not displayed.
                showRecords(null);
            }
        }).loadMonthCardRechargeRecord();
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.ac_month_card_recharge_record);

    }
}
