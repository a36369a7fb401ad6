/*
 * Lists recharge orders, showing the name and card number, the amount in yuan, the order time and
 * a refund status label. The label's visibility and text come from the record's refund flag. The
 * click listener is handed to each holder when it is created, and the holder reports taps on the
 * status label with its position at that moment. For that reason setItemClickListener should be
 * called before rows are created. setRecordList only replaces the list, so the caller refreshes
 * the adapter afterwards.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.StuRechRecordInfo;

import java.math.BigDecimal;
import java.util.List;

public class StudentRechargeRecordAdapter extends RecyclerView.Adapter<StudentRechargeRecordAdapter.StudentRechargeViewHolder> {
    private List<StuRechRecordInfo> recordList;
    private MyItemClickListener mItemClickListener;
    
    @Override
    public int getItemCount() {
        return recordList == null ? 0 : recordList.size();
    }
    
    public void setItemClickListener(MyItemClickListener listener){
        this.mItemClickListener=listener;
    }

    public void setRecordList(List<StuRechRecordInfo> recordList) {
        this.recordList = recordList;
    }

    @Override
    public void onBindViewHolder(StudentRechargeViewHolder holder, int i) {
        StuRechRecordInfo stuRechRecordInfo = recordList.get(i);

        holder.tvCardNO.setText(stuRechRecordInfo.getName()+" "+stuRechRecordInfo.getCardNo());

            // The stored amount is divided by 100 for display in yuan: 1250 becomes "12.5" and
            // 1200 becomes "12". Division by 100 always gives a terminating result, so divide
            // needs no rounding mode here.
            String amount = new BigDecimal(stuRechRecordInfo.getOrderAmt()).divide(new BigDecimal(100)).toString();

        holder.tvChaAmount.setText(amount+"元");
        holder.tvChaTime.setText(stuRechRecordInfo.getOrderGenerateTime());
        // Flags 0, 1 and 4 show the 退款 label. Flag 2 shows 已退款 and flag 3 shows 退款中. Any other
        // value hides the label.
        if(stuRechRecordInfo.getRefundFlag().equals("0")||stuRechRecordInfo.getRefundFlag().equals("1")||stuRechRecordInfo.getRefundFlag().equals("4")){
            holder.rl_charge_useflag.setVisibility(View.VISIBLE);
            holder.tv_charge_useflag.setText("退款");
        }
        else if(stuRechRecordInfo.getRefundFlag().equals("2")){
            //退款成功 2
            holder.rl_charge_useflag.setVisibility(View.VISIBLE);
            holder.tv_charge_useflag.setText("已退款");
        }else if(stuRechRecordInfo.getRefundFlag().equals("3")){
            //退款处理中 3
            holder.rl_charge_useflag.setVisibility(View.VISIBLE);
            holder.tv_charge_useflag.setText("退款中");
        }else {

            // The label is hidden explicitly because a recycled row would otherwise keep the
            // previous record's label.
            holder.rl_charge_useflag.setVisibility(View.GONE);
        }

    }

    @Override
    public StudentRechargeViewHolder onCreateViewHolder(ViewGroup viewGroup, int local) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
        .item_my_txdaydetail, viewGroup, false);
        // The holder keeps the listener that is current when it is created. Setting a new listener
        // later only reaches holders created after that.
        return new StudentRechargeViewHolder(view,mItemClickListener);
    }

    class StudentRechargeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvCardNO;
        TextView tvChaTime;
        TextView tvChaAmount;
        TextView tv_charge_useflag;
        RelativeLayout rl_charge_useflag;
        public MyItemClickListener mListener;
        public StudentRechargeViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            tvCardNO = itemView.findViewById(R.id.tv_charcard_no);
            tvChaTime = itemView.findViewById(R.id.tv_charge_time);
            tvChaAmount = itemView.findViewById(R.id.tv_charge_amount);
            tv_charge_useflag=itemView.findViewById(R.id.tv_charge_useflag);
            rl_charge_useflag=itemView.findViewById(R.id.rl_charge_useflag);
            // Only the status label reports clicks, not the whole row.
            tv_charge_useflag.setOnClickListener(this);
            this.mListener=listener;
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // getPosition gives the holder's position at click time, so the index matches
                // recordList even after the row was rebound.
                mListener.onItemClick(v,getPosition());
            }
        }
    }
    public interface MyItemClickListener{
        public void onItemClick(View view,int postion);
    }
}
