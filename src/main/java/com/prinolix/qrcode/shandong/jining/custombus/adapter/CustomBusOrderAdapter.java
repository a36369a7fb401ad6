/*
 * Binds one custom bus order per row: the run times are read from a JSON array string, and the
 * trip and count fields are set as text. The detail and delete buttons report the row's adapter
 * position to an OnOrderClickListener.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

public class CustomBusOrderAdapter extends BaseQuickAdapter<CustomBusOrderBean.ListBean, BaseViewHolder> {

    private OnOrderClickListener listener;

    public CustomBusOrderAdapter(int layoutResId, List<CustomBusOrderBean.ListBean> data, OnOrderClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomBusOrderBean.ListBean item) {
        // runTime holds a JSON array string. Only its first element is read; a null or empty array
        // blanks both time fields.
        JSONArray arrayList = JSON.parseArray(item.getRunTime());
        if (arrayList!=null&&arrayList.size()>0){
            // The first element is cast to an object. A missing runStartTime or runEndTime key
            // gives an empty text for that field.
            JSONObject dataJson= (JSONObject) arrayList.get(0);
            if (dataJson.containsKey("runStartTime"))
                helper.setText(R.id.tv_go_time,dataJson.getString("runStartTime"));
            else
                helper.setText(R.id.tv_go_time,"");

            if (dataJson.containsKey("runEndTime"))
                helper.setText(R.id.tv_back_time,dataJson.getString("runEndTime"));
            else
                helper.setText(R.id.tv_back_time,"");
        }else {
            helper.setText(R.id.tv_go_time,"").setText(R.id.tv_back_time,"");
        }

        // This position is read at bind time, so a click reports the index the row had when it was
        // last bound.
        final int position = helper.getAdapterPosition();

        helper.setText(R.id.tv_order_start, item.getStartStation())
                .setText(R.id.tv_order_end, item.getEndStation())
                .setText(R.id.tv_order_trips, item.getCarNumberName())
                .setText(R.id.tv_order_run_day, String.format("乘车时间：%s", item.getRunDay()))
                .setText(R.id.tv_order_count, String.format("乘车人数：%d人", item.getTicketNum()));
        // The detail button calls onSecondaryClick and the delete button calls onPrimaryClick.
        helper.getView(R.id.tv_order_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondaryClick(position);
                        }
                    }
                });
        helper.getView(R.id.tv_order_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryClick(position);
                }
            }
        });

    }

    /**
     * Both callbacks get the adapter position, which the caller must map back to the order list
     * itself.
     */
    public interface OnOrderClickListener {
        void onPrimaryClick(int position);
        void onSecondaryClick(int position);
    }
}
