/*
 * Lists student bus rides using the same row layout as the recharge records, with the titles
 * relabelled for ride data. Each bind parses the ride details from the record's bankCode JSON into
 * StudentBusRoadInfo. It shows the bus number in green in the view the layout uses for amounts,
 * shows the ride time and hides the refund area. setRecordList only replaces the list, so the
 * caller refreshes the adapter afterwards.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentBusRoadInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentRideRecordInfo;

import java.util.List;

public class StudentRideRecordAdapter extends RecyclerView.Adapter<StudentRideRecordAdapter.StudentRideViewHolder> {
    private List<StudentRideRecordInfo> recordList;
    @Override
    public int getItemCount() {
        return recordList == null ? 0 : recordList.size();
    }

    public void setRecordList(List<StudentRideRecordInfo> recordList) {
        this.recordList = recordList;
    }

    @Override
    public void onBindViewHolder(StudentRideViewHolder holder, int i) {
        StudentRideRecordInfo studentRideRecordInfo=recordList.get(i);
        holder.tvCardNO.setText(studentRideRecordInfo.getCardNo());
        //bankCode holds the ride details as a JSON string
        String busNoString=studentRideRecordInfo.getBankCode();
        // A new Gson instance is created and the JSON is parsed on every bind, so each time a row
        // scrolls into view.
        Gson gson = new Gson();
        StudentBusRoadInfo studentBusRoadInfo =  gson.fromJson(busNoString, StudentBusRoadInfo.class);
        // The bus number is placed in the amount view of the shared layout.
        holder.tvChaAmount.setText(studentBusRoadInfo.getBusNumber());
        holder.tvChaTime.setText(studentRideRecordInfo.getOrderGenerateTime());
        // The green color is resolved through the row's own context from the app's color
        // resources.
        holder.tvChaAmount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGreen));
        // Both titles are rewritten on every bind, to 乘坐车辆 for the vehicle and 乘车时间 for the ride
        // time, because this layout is shared with the recharge list.
        holder.tvAmountTitle.setText("乘坐车辆");
        holder.tvTimeTitle.setText("乘车时间");
        // Ride records have no refund state, so the refund status area is always hidden.
        holder.rl_charge_useflag.setVisibility(View.GONE);
    }

    @Override
    public StudentRideViewHolder onCreateViewHolder(ViewGroup viewGroup, int local) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
        .item_my_txdaydetail, viewGroup, false);
        return new StudentRideViewHolder(view);
    }

    /**
     * The holder looks up the value views and the title views once, so that each bind can set
     * both.
     */
    class StudentRideViewHolder extends RecyclerView.ViewHolder{
        TextView tvCardNO;
        TextView tvChaTime;
        TextView tvChaAmount;
        TextView tvCardNOTitle;
        TextView tvAmountTitle;
        TextView tvTimeTitle;
        RelativeLayout rl_charge_useflag;

        public StudentRideViewHolder(View itemView) {
            super(itemView);
            tvCardNO = itemView.findViewById(R.id.tv_charcard_no);
            tvChaTime = itemView.findViewById(R.id.tv_charge_time);
            tvChaAmount = itemView.findViewById(R.id.tv_charge_amount);
            tvCardNOTitle=itemView.findViewById(R.id.tv_card_no_title);
            tvAmountTitle=itemView.findViewById(R.id.tv_charge_amount_title);
            tvTimeTitle=itemView.findViewById(R.id.tv_charge_time_title);
            rl_charge_useflag=itemView.findViewById(R.id.rl_charge_useflag);
        }
    }
}
