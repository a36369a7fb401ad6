package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;

import java.util.List;

public class CustomBusOrderAdapter extends BaseQuickAdapter<CustomBusOrderBean.ListBean, BaseViewHolder> {

    private OnOrderClickListener listener;

    public CustomBusOrderAdapter(int layoutResId, List<CustomBusOrderBean.ListBean> data, OnOrderClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomBusOrderBean.ListBean item) {
        // Only the first entry of runTime is used, for its start and end times.
        JSONArray arrayList = JSON.parseArray(item.getRunTime());
        if (arrayList!=null&&arrayList.size()>0){
            JSONObject dataJson= (JSONObject) arrayList.get(0);
            // A missing key sets empty text, so a reused row does not keep the previous order's
            // time.
            if (dataJson.containsKey("runStartTime"))
                helper.setText(2131297412,dataJson.getString("runStartTime"));
            else
                helper.setText(2131297412,"");

            if (dataJson.containsKey("runEndTime"))
                helper.setText(2131297307,dataJson.getString("runEndTime"));
            else
                helper.setText(2131297307,"");
        }else {
            // An empty or null runTime clears both time fields for the same reason.
            helper.setText(2131297412,"").setText(2131297307,"");
        }

        // Captured at bind time and passed to the listener unchanged.
        final int position = helper.getAdapterPosition();

        helper.setText(2131297408, item.getStartStation())
                .setText(2131297551, item.getEndStation())
                .setText(2131297411, item.getCarNumberName())
                .setText(2131297515, String.format("乘车时间：%s", item.getRunDay()))
                .setText(2131297477, String.format("乘车人数：%d人", item.getTicketNum()));
        helper.getView(2131297395).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondaryClick(position);
                        }
                    }
                });
        helper.getView(2131297390).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryClick(position);
                }
            }
        });

    }

    /**
     * The two callbacks come from two separate buttons in the row. Both receive the 0-based
     * adapter position.
     */
    public interface OnOrderClickListener {
        void onPrimaryClick(int position);
        void onSecondaryClick(int position);
    }
}
