/*
 * Fills a list of recharge options from two parallel string arrays, one row per entry, each row
 * showing an amount followed by 元 and a count followed by 次. The caller chooses the highlighted
 * row with setSelectedIndex, and getView compares each position with that index to set the
 * activated and selected view states.
 */
package com.prinolix.qrcode.shandong.jining.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;

public class AmountAdapter extends BaseAdapter {
    private Context context;
    private String[] amounts;
    private String[] times;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another.
     */
    private int selectedIndex = 0;

    public AmountAdapter(Context context, String[] amounts, String[] times) {
        this.context = context;
        this.amounts = amounts;
        this.times = times;
    }

    /**
     * Only stores the index; rows already on screen keep their old state until the adapter redraws
     * them, for example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // The row count comes from amounts alone, so times must be at least as long or getView
        // fails on the index.
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_amount, parent, false);
        }

        LinearLayout linearLayout = convertView.findViewById(R.id.item_recharge_ll_container);
        // The container gets the activated state and both texts get the selected state, so
        // state-based styling in the layout can mark the chosen row.
        linearLayout.setActivated(position == selectedIndex);
        TextView tvAmout = convertView.findViewById(R.id.item_recharge_tv_amount);
        TextView tvTimes = convertView.findViewById(R.id.item_recharge_tv_times);
        // For example, amounts[1] = "50" and times[1] = "20" show "50元" and "20次".
        tvAmout.setText(amounts[position] + "元");
        tvAmout.setSelected(position == selectedIndex);
        tvTimes.setText(times[position] + "次");
        tvTimes.setSelected(position == selectedIndex);

        return convertView;
    }
}
