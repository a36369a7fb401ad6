/*
 * Shows a list of new-card applications in a RecyclerView. setListData stores the list without
 * notifying, so the caller must refresh the adapter afterwards. onBindViewHolder turns card type,
 * audit status and order status codes into Chinese labels, fills in pickup or mailing details, and
 * sets the click handlers. A rejected application opens its audit remark in the host
 * ParentActivity's alert dialog. Order status "1" turns the status label into a red button that
 * passes the order id to the RefundCall given to setRefundCall, which must be set before that
 * button is tapped.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewCardApplyListInfo;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.util.List;

public class NewCardApplyAdapter extends RecyclerView.Adapter<NewCardApplyAdapter.NewCardApplyViewHolder> {
    private List<NewCardApplyListInfo> listData;
    private Context context;

    private RefundCall refundCall;

    /**
     * The context is cast to ParentActivity when a rejected item is tapped, so the adapter must be
     * created with a ParentActivity.
     */
    public NewCardApplyAdapter(Context context){
        this.context = context;
    }

    /**
     * Resets tvProgress1 to the theme color first because holders are reused: for "03" or an
     * unknown code the previous item's color would otherwise remain. An unknown code returns an
     * empty label, and a null code throws in the string switch.
     */
    private String getAuditStatus(String auditStatus,NewCardApplyViewHolder viewHolder){
        String result = "";
        viewHolder.tvProgress1.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
        switch (auditStatus){
            case "00":
                result = "申请中";
                viewHolder.tvProgress1.setTextColor(ContextCompat.getColor(context,R.color.textColor_green));
                break;
            case "01":
                result = "申请成功";
                viewHolder.tvProgress1.setTextColor(ContextCompat.getColor(context,R.color.textColor_green));
                break;
            case "02":
                result = "申请驳回";
                viewHolder.tvProgress1.setTextColor(ContextCompat.getColor(context,R.color.alertTextColor));
                break;
            case "03":
                result = "已取消";
                break;
        }
        return result;
    }

    /**
     * Maps card type codes to names, e.g. "0111" gives 学生卡; any other code gives an empty label.
     */
    private String getCardType(String cardType){
        String result = "";
        switch (cardType){
            case "01":
                result = "普通卡";
                break;
            case "03":
                result = "老年半价卡";
                break;
            case "05":
                result = "拥军卡";
                break;
            case "06":
                result = "一卡通";
                break;
            case "0111":
                result = "学生卡";
                break;
            case "0113":
                result = "老年免费卡";
                break;
        }
        return result;
    }

    /**
     * Maps order status codes "0" to "5" to labels; any other code gives an empty label.
     */
    private String getOrderStatus(String orderStatus){
        String result = "";
        switch (orderStatus){
            case "0":
                result = "未支付";
                break;
            case "1":
                result = "取消";
                break;
            case "2":
                result = "支付失败";
                break;
            case "3":
                result = "申请退款中";
                break;
            case "4":
                result = "退款成功";
                break;
            case "5":
                result = "退款失败";
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero items.
        return listData == null ? 0 : listData.size();
    }

    public void setListData(List<NewCardApplyListInfo> listData) {
        this.listData = listData;
    }

    @Override
    public void onBindViewHolder(@NonNull NewCardApplyViewHolder holder, int position) {
        NewCardApplyListInfo itemData = listData.get(position);
        holder.tvContent1.setText(getCardType(itemData.getCardType()));
        holder.tvContent2.setText(itemData.getCreateTime());
        holder.tvProgress1.setText(getAuditStatus(itemData.getAuditStatus(),holder));
        holder.tvProgress2.setText(getOrderStatus(itemData.getOrderStatus()));

        // Only takeType "01" means pickup at a site; every other value is treated as mailing.
        if(itemData.getTakeType().equals("01")){
            holder.tvTitle4.setText("领取地址：");
            holder.tvContent3.setText(Html.fromHtml("站点自取<font color=\"#ff0000\">（7个工作日后领取）</font>"));
            holder.tvContent4.setText(itemData.getTakeAddress());
            // For an approved ("01") pickup application, takeFlag "1" replaces the address with
            // 已领取; a null takeFlag keeps the address.
            if(itemData.getAuditStatus().equals("01")){
                if(itemData.getTakeFlag() != null && itemData.getTakeFlag().equals("1")){
                    holder.tvContent4.setText("已领取");
                }else{
                    holder.tvContent4.setText(itemData.getTakeAddress());
                }
            }
        }else{
            holder.tvTitle4.setText("快递单号：");
            holder.tvContent3.setText("邮寄(到付)");
            holder.tvContent4.setText(itemData.getExpressNo());
            // A mailed item shows 已邮寄 in place of the express number only when takeFlag is
            // non-empty, the audit is approved and the flag is "1"; otherwise the express number
            // stays.
            if(!TextUtils.isEmpty(itemData.getTakeFlag())){
                if(itemData.getAuditStatus().equals("01")){
                    if(itemData.getTakeFlag().equals("1")){
                        holder.tvContent4.setText("已邮寄");
                    }
                }
            }

        }

        // A listener is set on every bind, including an empty one for items that are not rejected,
        // so a reused view does not keep the rejection dialog of an earlier item.
        if(itemData.getAuditStatus().equals("02")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ParentActivity) context).showAlertDialog(itemData.getAuditRemark(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
            });
        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The view is made visible again first because the cancel-flag branch below may have
        // hidden it on an earlier bind.
        holder.tvProgress2.setVisibility(View.VISIBLE);
        if(itemData.getOrderStatus().equals("1")){
            holder.tvProgress2.setClickable(true);
            holder.tvProgress2.setTextColor(
                    ContextCompat.getColor(context,R.color.white));
            holder.tvProgress2.setBackground(
                    ContextCompat.getDrawable(context,R.drawable.red_double_corner));
            holder.tvProgress2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refundCall.onRefund(itemData.getOrderId());
                }
            });
            // When the cancel flag is off, the button is hidden with INVISIBLE, so it keeps its
            // layout space.
            if(!itemData.getCancelFlag()){
                // cancel_flag_off
                holder.tvProgress2.setVisibility(View.INVISIBLE);
            }

        }else{
            // Every other order status is drawn as plain grey text on a white background.
            holder.tvProgress2.setClickable(false);
            holder.tvProgress2.setTextColor(ContextCompat.getColor(context,R.color.transaction_record_gray));
            holder.tvProgress2.setBackgroundColor(
                    ContextCompat.getColor(context,R.color.white));
        }
    }

    @NonNull
    @Override
    public NewCardApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_recyclerview_new_card_apply,
                parent,false);
        return new NewCardApplyViewHolder(view);
    }

    /**
     * Looks up the row's TextViews once so that binding reuses them.
     */
    public class NewCardApplyViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle3;
        TextView tvTitle4;
        TextView tvContent1; // 卡类型
        TextView tvContent2; // 申请时间
        TextView tvContent3; // 领取方式
        TextView tvContent4; // 领取地址/快递单号
        TextView tvProgress1; // 进度详情
        TextView tvProgress2; // 订单状态、取消订单

        public NewCardApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle3 = itemView.findViewById(R.id.tvTitle3);
            tvTitle4 = itemView.findViewById(R.id.tvTitle4);

            tvContent1 = itemView.findViewById(R.id.tvContent1);
            tvContent2 = itemView.findViewById(R.id.tvContent2);
            tvContent3 = itemView.findViewById(R.id.tvContent3);
            tvContent4 = itemView.findViewById(R.id.tvContent4);

            tvProgress1 = itemView.findViewById(R.id.tvProgress1);
            tvProgress2 = itemView.findViewById(R.id.tvProgress2);
        }
    }

    /**
     * Receives the order id of the row whose cancel button was tapped.
     */
    public interface RefundCall{
        void onRefund(String orderId);
    }

    public void setRefundCall(RefundCall refundCall) {
        this.refundCall = refundCall;
    }
}
