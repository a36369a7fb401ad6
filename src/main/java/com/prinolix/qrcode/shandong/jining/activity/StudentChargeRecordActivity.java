/*
 * Lists the student card recharge records and lets the user ask for a refund of one recharge.
 * onCreatebindView finds the views and onCreateInitView then wires them, so the parent must run
 * the two in that order. Both onStart and pull-to-refresh call ChargeRecord.chargeRecord. A
 * successful load fills the adapter and installs a click listener that checks each record's refund
 * flag and, when it allows a refund, confirms the amount and calls StudentCardRefund.refund. A
 * successful refund loads the records again.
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
import com.prinolix.qrcode.shandong.jining.request.ChargeRecord;
import com.prinolix.qrcode.shandong.jining.request.StudentCardRefund;
import com.prinolix.qrcode.shandong.jining.net.getbean.StuRechRecordInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StuRechRecordListInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.adapter.StudentRechargeRecordAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生端充值记录
 */
public class StudentChargeRecordActivity extends NormalTitleActivity implements ChargeRecord.ChargeRecordCallback, StudentCardRefund.RefundCallback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private StudentRechargeRecordAdapter adapter;
    private ChargeRecord presenter;

    /**
     * The parsed reply from the last load. The click listener reads the records and the refund tip
     * from it, so it is reset to null at the start of each reply and replaced on parse.
     */
    private StuRechRecordListInfo recordListInfo;
    /**
     * Holds the record chosen for refund, so the dialog's confirm handler, which runs later, can
     * read its card number and order number.
     */
    private StuRechRecordInfo selectedRecord;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();

        setContentView(R.layout.activity_charge_record);
        setTitle("充值记录");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadRechargeRecords();
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StudentRechargeRecordAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new ChargeRecord(this, this);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        refreshLayout = findViewById(R.id.layout_swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadRechargeRecords();
    }

    private void loadRechargeRecords() {
        presenter.chargeRecord();
    }

    @Override
    public void onChargeRecordSuccess(JsonObject chargeRecordList) {
        refreshLayout.setRefreshing(false);

        recordListInfo = null;

        Gson gson = new Gson();

        try {

            // The whole reply parses into one object holding the record array and the refund tip
            // text.
            recordListInfo = gson.fromJson(chargeRecordList.toString(), StuRechRecordListInfo.class);
            List<StuRechRecordInfo> list = recordListInfo.getDataArray();

            if (list == null) {
                ToastUtil.showToast(this, "服务异常");
                return;
            }

            if (!list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setRecordList(recordListInfo.getDataArray());
                // The listener is installed again on every successful load and reads the current
                // recordListInfo at click time.
                adapter.setItemClickListener(new StudentRechargeRecordAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // Flag 0 shows the server's refund tip, flags 2 and 3 do nothing, and any
                        // other value leads to the refund dialog.
                        if (recordListInfo.getDataArray().get(position).getRefundFlag().equals("0")){
                            ToastUtil.showToast(StudentChargeRecordActivity.this, recordListInfo.getRefundTip());
                        } else if (recordListInfo.getDataArray().get(position).getRefundFlag().equals("2")){

                        } else if (recordListInfo.getDataArray().get(position).getRefundFlag().equals("3")){

                        } else {
                            selectedRecord = recordListInfo.getDataArray().get(position);

                            // The amount shown is orderAmt divided by 100, so 1250 gives 12.5.
                            // Dividing by 100 always terminates, so BigDecimal.divide never throws
                            // for lack of precision here.
                            BigDecimal decimal = new BigDecimal(selectedRecord.getOrderAmt());
                            BigDecimal newDecimal = decimal.divide(new BigDecimal(100));
                            String amount = newDecimal.toString();

                            showTwoButtonAlertDialog("您确定要对该笔充值进行退款？退款金额为：" + amount + "元", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Progress stays up until onRefundSuccess or onRefundFailed
                                    // dismisses it. A new StudentCardRefund is made for each
                                    // confirmation.
                                    showProgress();
                                    new StudentCardRefund(StudentChargeRecordActivity.this, StudentChargeRecordActivity.this)
                                            .refund(selectedRecord.getCardNo(), selectedRecord.getMerchantOrderNo());
                                }
                            });
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            } else {
                // Only the recycler is hidden here; the refresh layout is left as it was.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.record_empty);
            }
        } catch (Exception e) {
            // Parse errors reuse the failure display. The exception message is passed in but not
            // shown.
            onChargeRecordFailed(e.getMessage());
        }
    }

    @Override
    public void onChargeRecordFailed(String errorArray) {
        // Stops the spinner and replaces the list with a failure text; the refresh layout stays
        // visible.
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("加载失败");
    }

    @Override
    public void onRefundSuccess(ArrayList<String> refundInfo) {

        dissmissProgress();

        try {
            // Element 0 is the status code. An empty reply list throws here and ends in the
            // generic dialog.
            String flag = refundInfo.get(0);

            if (flag.equals("01")) {
                // For 01 the records are requested again, so each row's refund flag comes from a
                // fresh reply.
                loadRechargeRecords();
            } else {
                // Any other code goes, with the full reply, to the parent's checkAllUpadate.
                checkAllUpadate(flag, refundInfo);
            }

        } catch (Exception ex) {
            showExceptionAlertDialog();
        }

    }

    @Override
    public void onRefundFailed(String errorArray) {
        dissmissProgress();
        // Unlike the load failure, this passes the refund error text to the dialog.
        showExceptionAlertDialog(errorArray);
    }
}
