/*
 * Lists payment records in a ListView in one of two modes set by consumrecordtype. Mode 1 shows
 * top-ups labelled from the pay purpose code; any other value shows bus rides with a route line.
 * Lists of 100 or fewer records end in one footer row from the no-data layout, while longer lists
 * are cut to their first 101 records with no footer. Record rows are inflated once and reused, but
 * their child views are looked up on every bind. setconsunrecordtype switches the mode for rows
 * bound later.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.ConsumrecordsBean;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;

import java.util.ArrayList;

public class ConsumrecordsLvAdapter extends BaseAdapter {

    private Context content;
    private ArrayList<ConsumrecordsBean> consumrecordsBeans;
    private int consumrecordtype;
    public ConsumrecordsLvAdapter(Context contex, ArrayList<ConsumrecordsBean> consumrecordsBeans, int consumrecordtype) {
        this.consumrecordsBeans = consumrecordsBeans;
        this.content = contex;
        this.consumrecordtype=consumrecordtype;
    }

    @Override
    public int getCount() {
        // With 150 records the count is capped at 101, and getView draws positions 0–100 all as
        // records. With 40 records the count is 41 and position 40 is the footer.
        if (consumrecordsBeans.size()>100){
            return 101;
        }else {
            return consumrecordsBeans.size()+1;
        }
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

        // Under getCount's cap, position never exceeds 100, so the size check alone picks the
        // footer, and only when there are 100 or fewer records.
        if (position==consumrecordsBeans.size()||position>100) {
            //通过加载已经定好的view布局，得到对应convertView
            TextView v = (TextView) LayoutInflater.from(content).inflate(R.layout.item_lv_nodata, parent,false);
            //返回View
            return v;
        }else {
            // The footer is a plain TextView without the record row's children, so a recycled
            // footer must be replaced before findViewById.
            if (convertView == null||convertView instanceof TextView) {
                convertView = LayoutInflater.from(content).inflate(R.layout.item_lv_consumrecords, parent,false);
            }
        }

        ConsumrecordsBean consumrecordsBean = consumrecordsBeans.get(position);
        ImageView iv_type = convertView.findViewById(R.id.iv_type);
        TextView tv_type = convertView.findViewById(R.id.tv_consumrecodrs_type);
        TextView tv_consumrecodrs_date = convertView.findViewById(R.id.tv_consumrecodrs_date);
        TextView tv_consumrecodrs_money = convertView.findViewById(R.id.tv_consumrecodrs_money);
        TextView tv_consumrecodrs_paytype = convertView.findViewById(R.id.tv_consumrecodrs_paytype);
        TextView tv_detail = convertView.findViewById(R.id.tv_consumrecodrs_detail);
        // Hidden first, so a reused row keeps no detail line from an earlier record; only purpose
        // 02 and bus mode show it again.
        tv_detail.setVisibility(View.GONE);
        if (this.consumrecordtype==1){
            iv_type.setImageDrawable(DrawableUtils.getDrawable(content,R.drawable.sel_pay));
            // TextUtils.isEmpty covers null, so the equals checks below are reached only with a
            // non-null code. Empty and unknown codes both fall back to the literal label.
            if (TextUtils.isEmpty(consumrecordsBean.getPayPurpose())){
                tv_type.setText("充值");
            }else if (consumrecordsBean.getPayPurpose().equals("00")){
                tv_type.setText(content.getString(R.string.consumptionrecords_recharge));
            }else if (consumrecordsBean.getPayPurpose().equals("01")){
                tv_type.setText(content.getString(R.string.consumptionrecords_deposit));
            }else if (consumrecordsBean.getPayPurpose().equals("02")){
                tv_type.setText(content.getString(R.string.consumptionrecords_annualauditfee));
                tv_detail.setVisibility(View.VISIBLE);
                tv_detail.setText(content.getString(R.string.consumptionrecords_cardno)+consumrecordsBean.getDetaildinfo());
            }else {
                tv_type.setText("充值");
            }

            tv_consumrecodrs_money.setTextColor(DrawableUtils.getColor(content,R.color.consumrecords_recharge_money));
        }else {
            iv_type.setImageDrawable(DrawableUtils.getDrawable(content,R.drawable.sel_pay_bus));
            tv_type.setText(content.getString(R.string.consumptionrecords_buscomuser));
            tv_consumrecodrs_money.setTextColor(DrawableUtils.getColor(content,R.color.appcolor_main));

            tv_detail.setText(content.getString(R.string.consumptionrecords_busroute)+consumrecordsBean.getDetaildinfo());
            tv_detail.setVisibility(View.VISIBLE);
        }
        // Money, date and pay type are shown as the bean gives them, without formatting.
        tv_consumrecodrs_money.setText(consumrecordsBean.getMoney());
        tv_consumrecodrs_date.setText(consumrecordsBean.getDate());
        tv_consumrecodrs_paytype.setText(consumrecordsBean.getPaytype());
        return convertView;

    }

    /**
     * Does not refresh the list; the new mode shows only on rows bound after this call.
     */
    public void setconsunrecordtype(int consumrecordtype){
        this.consumrecordtype= consumrecordtype;
    }

}
