/*
 * Feeds a ListView with card review records: each record fills one row with its card type, card
 * number, submission time and review status, and one extra row after the last record is inflated
 * from the no-data layout. Record rows are reused through a ViewHolder kept as the view's tag. A
 * recycled TextView is the footer, so it is replaced by a fresh record row. The list passed in is
 * kept by reference, so its size when the ListView asks decides the row count.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.QueryCardCarefulBean;
import com.prinolix.qrcode.shandong.jining.util.DateUtils2;

import java.util.ArrayList;

public class CardcarefulrecordsLvAdapter extends BaseAdapter {

    private Context content;
    private ArrayList<QueryCardCarefulBean.ReviewListBean> reviewListBeans;
    public CardcarefulrecordsLvAdapter(Context contex, ArrayList<QueryCardCarefulBean.ReviewListBean> reviewListBeanArrayList) {
        this.reviewListBeans = reviewListBeanArrayList;
        this.content = contex;
    }
    @Override
    public int getCount() {
        // The +1 is the footer row; with an empty list the count is 1 and only the footer shows.
        return reviewListBeans.size()+1;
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
        ViewHolder holder = null;
        // A position equal to the list size is the footer: 3 records use rows 0–2 and the footer
        // is row 3. The footer is inflated anew on every call.
        if (position== reviewListBeans.size()) {
           //通过加载已经定好的view布局，得到对应convertView
            TextView v = (TextView) LayoutInflater.from(content).inflate(R.layout.item_lv_nodata, parent,false);
            //返回View
            return v;
        }

        QueryCardCarefulBean.ReviewListBean reviewListBean = reviewListBeans.get(position);
        // The footer is a bare TextView with no ViewHolder tag, so a recycled footer must be
        // replaced by a new row before any holder lookup.
        if (convertView == null || convertView instanceof TextView) {
            convertView = LayoutInflater.from(content).inflate(R.layout.item_lv_cardcarefulrecords, parent, false);
            holder = new ViewHolder();
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvProgress = convertView.findViewById(R.id.tv_progress);
            holder.tvCardNo = convertView.findViewById(R.id.tv_cardno);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type must be non-null here; only these three codes set a label, and any other code
        // leaves tvType as it was.
        if (reviewListBean.getType().equals("STUDENT")) {
            holder.tvType.setText("学生卡");
        }else if (reviewListBean.getType().equals("OLD")) {
            holder.tvType.setText("老年卡");
        }else if (reviewListBean.getType().equals("ARMY")) {
            holder.tvType.setText("拥军卡");
        }
        holder.tvCardNo.setText(reviewListBean.getCardNo());
        holder.tvTime.setText(DateUtils2.formatDate(reviewListBean.getSubmitDate(),"yyyy-MM-dd HH:mm:ss"));
        // Statuses 01 to 03 are shown in the main app color; every other status, unknown codes
        // included, gets the error text in red. Status must be non-null.
        if (reviewListBean.getStatus().equals("01")) {
            holder.tvProgress.setText("审核通过，请上车补登");
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.appcolor_main));
        }else if (reviewListBean.getStatus().equals("02")) {
            holder.tvProgress.setText("年审完成");
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.appcolor_main));
        }else if (reviewListBean.getStatus().equals("03")) {
            holder.tvProgress.setText("审核通过，请上车补登(补登中)");
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.appcolor_main));
        }else {
            holder.tvProgress.setText("年审异常");
            holder.tvProgress.setTextColor(content.getResources().getColor(R.color.red));
        }

        // The tag is set on every bind, freshly inflated rows included, so a later recycle of this
        // view finds its holder.
        convertView.setTag(holder);
        return convertView;

    }

    class ViewHolder{
        TextView tvProgress,tvType, tvCardNo, tvTime;
    }

}
