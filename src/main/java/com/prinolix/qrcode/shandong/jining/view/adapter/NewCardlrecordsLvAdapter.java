/*
 * Shows a customer's new-card applications followed by one extra footer row. getCount reports one
 * more row than there are records, and getView returns a freshly inflated footer TextView for that
 * last position. Every other position reuses or inflates the row layout, then turns the record's
 * card-type and status codes into Chinese labels, with a colour for the status. A recycled
 * TextView is the footer, so it is never reused as a record row. getItem returns null and
 * getItemId returns 0 for every position.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.QueryNewCardBean;

import java.util.ArrayList;

/**
 * 新卡申请记录列表的adapter
 */

public class NewCardlrecordsLvAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in; getCount and getView read its size on every call,
     * so changes to it show after a refresh.
     */
    private ArrayList<QueryNewCardBean.NewCardApplyListBean> reviewListBeans;
    private Context content;


    public NewCardlrecordsLvAdapter(Context content, ArrayList<QueryNewCardBean.NewCardApplyListBean> reviewListBeans) {
        this.reviewListBeans = reviewListBeans;
        this.content = content;

    }

    @Override
    public int getCount() {
        // The extra row is the footer, so 3 records give a count of 4 with the footer at position
        // 3, and an empty list still shows the footer alone.
        return reviewListBeans.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position equal to the record count is the footer; convertView is ignored here, so a new
        // footer is inflated on each call.
        if (position == reviewListBeans.size()) {
            // 加载listviews最后一个尾巴
            return (TextView) LayoutInflater.from(content).inflate(R.layout.listview_invoicerecords_lasttg, parent, false);
        }
        QueryNewCardBean.NewCardApplyListBean reviewListBean = reviewListBeans.get(position);
        ViewHolder holder = null;

        // A recycled footer is a TextView with no ViewHolder tag, so it has to be replaced by a
        // newly inflated row instead of being cast.
        if (convertView == null || convertView instanceof TextView) {
            convertView = LayoutInflater.from(content).inflate(R.layout.listview_new_cardlrecords, parent, false);
            holder = new ViewHolder();
            holder.tvType = convertView.findViewById(R.id.tv_std);//卡类型
            holder.tvProgress = convertView.findViewById(R.id.tv_progress);//办卡进度
            holder.tvTime = convertView.findViewById(R.id.tv_time);//申请时间


        } else {
            // This tag was set at the end of the earlier bind of this row.
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the codes 01 to 04 set a label; any other code leaves tvType holding whatever text
        // it had before.
        if(reviewListBean.getCardType().equals("01")){
            holder.tvType.setText("普通卡");//卡类型
        }else if(reviewListBean.getCardType().equals("02")){
            holder.tvType.setText("学生卡");//卡类型
        }else if(reviewListBean.getCardType().equals("03")){
            holder.tvType.setText("老年卡");//卡类型
        }else if(reviewListBean.getCardType().equals("04")){
            holder.tvType.setText("爱心卡");//卡类型
        }

        // Every branch sets both the text and the colour. Codes 01 to 05 use the main text colour,
        // while 99 and any unrecognised code use the blue colour with their own labels.
        if(reviewListBean.getStatus().equals("01")){
            holder.tvProgress.setText("数据已提交");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_text_color));
        }else if(reviewListBean.getStatus().equals("02")){
            holder.tvProgress.setText("审核中");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_text_color));
        }else if(reviewListBean.getStatus().equals("03")){
            holder.tvProgress.setText("开卡中");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_text_color));
        }else if(reviewListBean.getStatus().equals("04")){
            holder.tvProgress.setText("制卡中");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_text_color));
        }else if(reviewListBean.getStatus().equals("05")){
            holder.tvProgress.setText("已领卡");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_text_color));
        }else if(reviewListBean.getStatus().equals("99")){
            holder.tvProgress.setText("审核退回");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_blue_color));
        }else {
            holder.tvProgress.setText("开卡异常");//办卡进度
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.main_blue_color));
        }

        holder.tvTime.setText(reviewListBean.getCreateTime());//申请时间


        // The tag is set on every bind so that a newly inflated row carries its holder the next
        // time it is recycled.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        TextView tvType,tvProgress,tvTime;
    }


}
