/*
 * Lists the logged-in user's refund records with pull-to-refresh. onCreatebindView finds the
 * views, onCreateInitView wires the refresh listener, the adapter and RefundRecordPresenter, and
 * onStart loads the records each time the screen becomes visible. The presenter replies through
 * onRefundRecordSuccess, which unwraps a two-level JSON payload into the adapter or the empty
 * view, or through onRefundRecordError, which shows a load-failure text.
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
import com.prinolix.qrcode.shandong.jining.request.RefundRecordPresenter;
import com.prinolix.qrcode.shandong.jining.net.getbean.RefundRecordDataBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.RefundRecordsListBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.adapter.RefundRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class RefundRecordActivity extends NormalTitleActivity implements RefundRecordPresenter.RefundRecordCallback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RefundRecordAdapter adapter;
    private RefundRecordPresenter presenter;


    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();

        setContentView(R.layout.activity_charge_record);
        setTitle("退款记录");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        // refreshLayout and recyclerView are assigned in onCreatebindView, so this relies on the
        // parent running onCreatebindView first. In the other order these calls hit null.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadRefundRecords();
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts with an empty list so the recycler can draw before the first reply arrives.
        adapter = new RefundRecordAdapter(this, new ArrayList<RefundRecordsListBean.ListBean>());
        recyclerView.setAdapter(adapter);
        presenter = new RefundRecordPresenter(this, this);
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
        loadRefundRecords();
    }

    private void loadRefundRecords() {
        // Records are requested by the login phone from preferences. Both onStart and
        // pull-to-refresh come through here.
        presenter.getRefundRecord2(sharePreferenceLogin.getLoginPhone());
    }

    @Override
    public void onRefundRecordSuccess(JsonObject refundRecordList) {
        // The spinner is stopped first, so it ends whatever happens below.
        refreshLayout.setRefreshing(false);

        Gson gson = new Gson();

        RefundRecordsListBean recordListInfo = null;

        try {

            RefundRecordDataBean dataBean = gson.fromJson(refundRecordList.toString(), RefundRecordDataBean.class);

            // The reply is parsed twice: first the outer object into RefundRecordDataBean, then
            // its data value into the record list.
            recordListInfo = gson.fromJson(dataBean.getData(), RefundRecordsListBean.class);

            List<RefundRecordsListBean.ListBean> list = recordListInfo.list;

            // A missing list is treated as a service error, and the rows already shown stay as
            // they are.
            if (list == null) {
                ToastUtil.showToast(this, "服务异常");
                return;
            }

            if (!list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setListBeans(recordListInfo.list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty result also hides the refresh layout, so no pull is possible until the
                // next onStart reload.
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.record_empty);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing data value gets the same toast as a missing list.
            ToastUtil.showToast(this, "服务异常");
        }

    }

    @Override
    public void onRefundRecordError(String errorArray) {
        refreshLayout.setRefreshing(false);

        // A failed load replaces the list with the empty view and a failure text.
        recyclerView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("加载失败");
    }
}
