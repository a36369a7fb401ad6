/*
 * Shows the student card ride records in a pull-to-refresh list. onCreatebindView finds the views
 * and onCreateInitView then wires them, so the parent has to run the two in that order. Both
 * onStart and each pull call RideRecord.rideRecord. The reply comes back through
 * onRideRecordSuccess, which parses it into the adapter, or through onRideRecordFailed, which
 * shows a failure text.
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
import com.prinolix.qrcode.shandong.jining.request.RideRecord;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentRideRecordListInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.adapter.StudentRideRecordAdapter;

/**
 * 学生端乘车记录
 */
public class StudentRideRecordActivity extends NormalTitleActivity implements RideRecord.RideRecordCallback{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private StudentRideRecordAdapter adapter;
    private RideRecord presenter;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();

        setContentView(R.layout.activity_charge_record);
        setTitle("乘车记录");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadRideRecords();
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StudentRideRecordAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new RideRecord(this, this);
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
        loadRideRecords();
    }

    private void loadRideRecords() {
        // Takes no arguments. RideRecord is built with this activity for both constructor
        // arguments and answers through the callbacks below.
        presenter.rideRecord();
    }

    @Override
    public void onRideRecordSuccess(JsonObject rideRecordList) {
        // Stopping the spinner first ends it on every outcome, including the early return and
        // parse errors.
        refreshLayout.setRefreshing(false);

        Gson gson = new Gson();

        StudentRideRecordListInfo recordListInfo = null;

        try {

            // The whole reply parses into one object whose data array holds the rides.
            recordListInfo = gson.fromJson(rideRecordList.toString(), StudentRideRecordListInfo.class);

            // A missing array counts as a service error, and the rows from the last load stay.
            if (recordListInfo.getDataArray() == null) {
                ToastUtil.showToast(this, "服务异常");
                return;
            }

            // The adapter is updated before the visibility check, so an empty reply also clears
            // the rows shown before.
            adapter.setRecordList(recordListInfo.getDataArray());
            adapter.notifyDataSetChanged();
            if (!recordListInfo.getDataArray().isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                // The old records were cleared above and the empty view is shown. The recycler
                // and refresh layout stay visible, so swipe to refresh still works.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.record_empty);
            }
        } catch (Exception e) {
            // Malformed JSON gets the same toast as a missing array.
            ToastUtil.showToast(this, "服务异常");
        }

    }

    @Override
    public void onRideRecordFailed(String errorArray) {
        refreshLayout.setRefreshing(false);
        // Only the empty view changes. The recycler stays visible and keeps any rows from an
        // earlier load.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("加载失败");
    }
}
