/*
 * Lays out one transfer plan as a step list: a start row, one row per step, then an end row.
 * Positions map to data by offset: 0 is the start place, size+1 the target, and each position
 * between reads step position-1. Rows reuse convertView with a tag holder, so each bind resets the
 * station-count view before filling it.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferPlanBean;

public class TransferDetailAdapter extends BaseAdapter {

    private TransferPlanBean transferPlanBean;
    private Context context;

    public TransferDetailAdapter(Context context, TransferPlanBean transferPlanBean) {
        this.transferPlanBean = transferPlanBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Two extra rows frame the steps; with 3 steps there are 5 rows, and an empty step list
        // still gives start and end.
        return transferPlanBean.getStepBeans().size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;

        // Only a new row is inflated and its child views looked up once; a recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_detail, parent, false);
            holder = new MyViewHolder();
            holder.iv_type_icon = convertView.findViewById(R.id.iv_type_icon);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_station_num = convertView.findViewById(R.id.tv_station_num);

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may have been a start or end row, where the count was
        // hidden.
        holder.tv_station_num.setVisibility(View.VISIBLE);
        // 开始和结束
        if (position == 0) {
            holder.iv_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_transfer_plan_qi));
            holder.tv_content.setText(transferPlanBean.getCurentPosition());
            holder.tv_station_num.setVisibility(View.GONE);
        } else if (position == transferPlanBean.getStepBeans().size() + 1) {
            holder.iv_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_transfer_plan_zhong));
            holder.tv_content.setText(transferPlanBean.getTargetPosition());
            holder.tv_station_num.setVisibility(View.GONE);
        } else {
            // Step rows are shifted by one for the start row, so position 1 reads step 0.
            TransferPlanBean.StepBean stepBean = transferPlanBean.getStepBeans().get(position - 1);
            // The type string picks the icon; bus and subway rows show start and arrival stations
            // joined by two dashes plus the stop count with a station suffix, while walk rows show
            // the step content.
            if (stepBean.getType().equals("BUSLINE")) {
                holder.iv_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_transfer_plan_bus_1));
                holder.tv_content.setText(stepBean.getStartBusStationName() + "--" + stepBean.getArrivalBusStationName());
                holder.tv_station_num.setVisibility(View.VISIBLE);
                holder.tv_station_num.setText(stepBean.getStations() + "站");
            } else if (stepBean.getType().equals("SUBWAY")) {
                holder.iv_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_transfer_plan_subway_1));
                holder.tv_content.setText(stepBean.getStartBusStationName() + "--" + stepBean.getArrivalBusStationName());
                holder.tv_station_num.setVisibility(View.VISIBLE);
                holder.tv_station_num.setText(stepBean.getStations() + "站");
            } else if (stepBean.getType().equals("WALK")) {
                holder.iv_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_transfer_plan_walk_1));
                holder.tv_content.setText(stepBean.getContent());
                holder.tv_station_num.setVisibility(View.VISIBLE);
                holder.tv_station_num.setText(stepBean.getStations());
            }

        }

        return convertView;
    }


    /**
     * Holds the three child views of a row and is stored as the row's tag so lookups happen once
     * per inflated view.
     */
    public static class MyViewHolder {
        ImageView iv_type_icon;
        TextView tv_content;
        TextView tv_station_num;
    }
}
