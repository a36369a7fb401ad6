/*
 * Shows the steps of one transfer plan, which the plan list screen passes in as a Serializable
 * under "detail".
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.widget.ListView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferPlanBean;
import com.prinolix.qrcode.shandong.jining.view.adapter.TransferDetailAdapter;

/**
 * 路线详情内容
 */
public class ActivityRealTimeTransferDetail extends NormalTitleActivity {

    private ListView stepList;

    private TransferDetailAdapter detailAdapter;

    private TransferPlanBean plan;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Read before layout so the plan is ready when onCreateInitView builds the adapter; a
        // missing extra gives null.
        plan = (TransferPlanBean) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("路线详情");
        detailAdapter = new TransferDetailAdapter(this, plan);
        stepList.setAdapter(detailAdapter);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        stepList = findViewById(R.id.route_plan_step_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_realtime_transfer_detail);
    }

}
