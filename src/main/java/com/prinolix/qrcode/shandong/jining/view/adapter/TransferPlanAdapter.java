/*
 * Shows the list of transfer plans, one row per plan with its total time, total distance and a
 * strip of ride chips. For each plan the steps are scanned in order: walking steps are skipped,
 * each other step adds a text chip with its content up to the first parenthesis, and from the
 * second chip on a separator icon goes between chips. Rows are inflated fresh on each call, so the
 * strip starts empty and chips never pile up on a recycled view.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.DateUtils2;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferPlanBean;

import java.util.List;
import java.util.Objects;

public class TransferPlanAdapter extends BaseAdapter {

    private List<TransferPlanBean> transferPlanBeans;
    private Context context;

    public TransferPlanAdapter(Context context, List<TransferPlanBean> transferPlanBeans) {
        this.transferPlanBeans = transferPlanBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return transferPlanBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the plan itself so item click handlers can fetch it by position.
        return transferPlanBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MyViewHolder {
        TextView tv_plan_time;
        TextView tv_plan_road;
        LinearLayout ll_transfer_plan_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_plan, parent, false);
        MyViewHolder holder = new MyViewHolder();
        holder.tv_plan_time = inflate.findViewById(R.id.tv_plan_time);
        holder.tv_plan_road = inflate.findViewById(R.id.tv_plan_road);
        holder.ll_transfer_plan_detail = inflate.findViewById(R.id.ll_transfer_plan_detail);

        // 获取需要显示的对象
        TransferPlanBean transferPlanBean = transferPlanBeans.get(position);
        //绑定数据显示图片和文字
        holder.tv_plan_time.setText(DateUtils2.formatDuration((int) transferPlanBean.getDuration()));

        // Duration and distance are narrowed to int before being handed to the formatters.
        holder.tv_plan_road.setText(CommonUtils.formatMeters((int) transferPlanBean.getDistance()));


        // Counts chips added so far; it gates the separator so none comes before the first ride.
        int bus_num = 0;
        for (int i = 0; i < transferPlanBean.getStepBeans().size(); i++) {
            TransferPlanBean.StepBean stepBean = transferPlanBean.getStepBeans().get(i);
            // Objects.equals tolerates a null type; skipping WALK means walk, bus, walk, subway
            // yields bus chip, separator, subway chip.
            if (Objects.equals(stepBean.getType(), "WALK")) {
                continue;
            }
            if (bus_num > 0) {
                ImageView dyn_image = new ImageView(context);
                dyn_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iv_content));
                dyn_image.setPadding(6, 0, 6, 0);
                holder.ll_transfer_plan_detail.addView(dyn_image);
            }

            TextView dyn_text = new TextView(context);
            String temp = stepBean.getContent();
            dyn_text.setText(temp);
            // Text before the first '(' is kept: "K3(East Station)" shows "K3", and content
            // without '(' stays whole.
            int pos = temp.indexOf('(');
            if (pos != -1) {
                dyn_text.setText(temp.substring(0, pos));
            } else {
                dyn_text.setText(temp);
            }

            dyn_text.setTextColor(context.getResources().getColor(R.color.white));
            dyn_text.setBackground(context.getResources().getDrawable(R.drawable.background_tv_station_nearby));
            // Margins and padding here are plain pixels, not density-scaled units.
            LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearlayout.setMargins(10, 5, 10, 5);
            dyn_text.setPadding(20, 5, 20, 5);
            // One line keeps long names from wrapping inside the chip.
            dyn_text.setMaxLines(1);
            holder.ll_transfer_plan_detail.addView(dyn_text, linearlayout);

            // Counted only after a chip is added, so walking steps never trigger a separator.
            bus_num += 1;
        }

        return inflate;
    }
}
