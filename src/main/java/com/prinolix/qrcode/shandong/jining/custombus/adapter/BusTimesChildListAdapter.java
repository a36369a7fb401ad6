/*
 * Fills each cell of a timetable row's horizontal list with one bus time string.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

/**
 * 子RecyclerViewAdapter
 */
public class BusTimesChildListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BusTimesChildListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        // Each cell shows the string exactly as it is, with no formatting.
        baseViewHolder.setText(R.id.tv_bus_time, item);
    }
}
