/*
 * A RecyclerView adapter for refund records. Each row shows the refund amount divided by 100, the
 * creation time formatted to the minute, and a coloured label chosen by auditStatus. Tapping the
 * label on a record with status "2" opens a titled dialog showing auditRemark. That click casts
 * the stored Context to ParentActivity, so the adapter has to be built with such an activity.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util3.DecimalUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.RefundRecordsListBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.util.List;

public class RefundRecordAdapter extends RecyclerView.Adapter<RefundRecordAdapter.RefundRecordViewHolder> {


    private List<RefundRecordsListBean.ListBean> listBeans;
    private Context context;

    public RefundRecordAdapter(Context context, List<RefundRecordsListBean.ListBean> listBeans){
        this.listBeans = listBeans;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Only swaps the reference and calls no notify method, so the RecyclerView shows the new list
     * only after the caller triggers a refresh.
     */
    public void setListBeans(List<RefundRecordsListBean.ListBean> listBeans){
        this.listBeans = listBeans;
    }
    @Override
    public void onBindViewHolder(final RefundRecordViewHolder holder, int position) {
        final RefundRecordsListBean.ListBean listBean = listBeans.get(position);
        // The stored amount is divided by 100.0, so 1250 becomes 12.5 before DecimalUtil applies
        // its rounding and formatting.
        holder.tvAmount.setText(DecimalUtil.divideRounded(listBean.refundAmount,100.0));
        // createTime is read as epoch milliseconds and shown in the pattern yyyy-MM-dd HH:mm.
        holder.tvTime.setText(TimeUtils.millis2String(listBean.createTime,"yyyy-MM-dd HH:mm"));
        // The literal is on the left, so a null auditStatus goes to the final branch without
        // throwing. Statuses 0 and 1 show the same text with different colours, and the final
        // branch clears the text without touching the colour.
        if("0".equalsIgnoreCase(listBean.auditStatus)){
            holder.tvStatus.setText("退款中");
            holder.tvStatus.setTextColor(Color.parseColor("#0000ff"));
        }else if("1".equalsIgnoreCase(listBean.auditStatus)){
            holder.tvStatus.setText("退款中");
            holder.tvStatus.setTextColor(Color.parseColor("#00ff00"));
        }else if("2".equalsIgnoreCase(listBean.auditStatus)){
            holder.tvStatus.setText("退款失败");
            holder.tvStatus.setTextColor(Color.parseColor("#ff0000"));
        }else if("3".equalsIgnoreCase(listBean.auditStatus)){
            holder.tvStatus.setText("退款完成");
            holder.tvStatus.setTextColor(Color.parseColor("#0000ff"));
        }else{
            // 其余状态不显示
            holder.tvStatus.setText("");
        }

        // A new listener is set on every bind so it captures this position's bean and replaces the
        // one left by the holder's previous row.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status "2" reacts to the tap; for any other status the click does nothing.
                // The dialog's button calls dissmissProgress on the same activity.
                if("2".equals(listBean.auditStatus)){
                    ((ParentActivity)context).showTitleAlertDialog("失败原因",listBean.auditRemark, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ParentActivity)context).dissmissProgress();
                        }
                    });
                }
            }
        });

    }

    @Override
    public RefundRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_refundrecords, parent, false);
        RefundRecordViewHolder viewHolder = new RefundRecordViewHolder(view);
        return viewHolder;
    }

    /**
     * The three TextViews are looked up once here, when the holder is created, and reused on every
     * later bind.
     */
    class RefundRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount,tvStatus,tvTime;
        public RefundRecordViewHolder(View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_refundAmount);
            tvStatus = itemView.findViewById(R.id.tv_refundStatus);
            tvTime = itemView.findViewById(R.id.tv_refundTime);

        }
    }
}
