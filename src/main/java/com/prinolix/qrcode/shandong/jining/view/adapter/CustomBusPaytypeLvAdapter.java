/*
 * Shows pay methods in a ListView as single-choice rows: each row has the method's name, an icon
 * picked from its pay way code and a mark that is checked only on the row at int_paytype_select.
 * The index starts at 0 and is changed from outside with setPaytypePosition. getPaytypeCode
 * returns the code of the entry at that index. Rows are inflated once and reused, and their child
 * views are looked up on every bind.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;

import java.util.ArrayList;

public class CustomBusPaytypeLvAdapter extends BaseAdapter {
    private Context mycontext ;

    private ArrayList<PaytypePrepayBean> paytypePrepayBeans;
    /**
     * Index of the chosen method in paytypePrepayBeans; it is not checked against the list size.
     */
    private int int_paytype_select=0;
    private TypedArray typedArray;
    public CustomBusPaytypeLvAdapter(Context mycontext, ArrayList<PaytypePrepayBean> paytypePrepayBeans) {
        this.mycontext =mycontext;
        this.paytypePrepayBeans=paytypePrepayBeans;
    }
    @Override
    public int getCount() {
        return paytypePrepayBeans.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reads the entry at the chosen index, so the list must have an entry there; with an empty
     * list, get(0) throws IndexOutOfBoundsException.
     */
    public String getPaytypeCode() {
        return paytypePrepayBeans.get(int_paytype_select).getPayWayCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mycontext).inflate(R.layout.item_lv_custom_paytype, parent,false);
        }

        final PaytypePrepayBean info= paytypePrepayBeans.get(position);


        TextView paytype_name= convertView.findViewById(R.id.tv_item_paytype_name);
        ImageView paytype_drawable= convertView.findViewById(R.id.iv_item_paytype_drawable);

        ImageView paytype_select_drawable=convertView.findViewById(R.id.iv_item_paytype_select_drawable);
        // Both branches set the mark, so a reused row always matches the current choice.
        if (int_paytype_select==position){
            paytype_select_drawable.setImageDrawable(mycontext.getResources().getDrawable(R.drawable.consumptionrecord_selectpay));
        }else {
            paytype_select_drawable.setImageDrawable(mycontext.getResources().getDrawable(R.drawable.consumptionrecord_unselectpay));
        }

        paytype_name.setText(info.getPayWayName());
        // Codes other than these four clear the icon here.
        if (info.getPayWayCode().equals("20")){
            paytype_drawable.setImageDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.pay_type_yhk));
        }else if (info.getPayWayCode().equals("80")){
            paytype_drawable.setImageDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.pay_type_z));
        }else if (info.getPayWayCode().equals("21")){
            paytype_drawable.setImageDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.pay_type_yl));
        }else if (info.getPayWayCode().equals("22")){
            paytype_drawable.setImageDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.custom_paytype_unionaccount));
        }else {
            paytype_drawable.setImageDrawable(null);
        }





        return convertView;
    }

    /**
     * Only stores the index; the marks change once the caller makes the list rebind, for example
     * through notifyDataSetChanged.
     */
    public void setPaytypePosition(int pos){
        this.int_paytype_select=pos;
    }

}
