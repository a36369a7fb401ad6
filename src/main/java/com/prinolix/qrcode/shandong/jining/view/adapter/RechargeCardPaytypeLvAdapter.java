/*
 * Lists payment methods and highlights the one whose index is stored in int_paytype_select. That
 * index starts at 0 and is changed only by setPaytypePosition, which just stores it and does not
 * redraw. getPaytypeCode returns the pay-way code at that index. Each row looks up its views on
 * every bind and picks an icon from the pay-way code.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypeRechargeCardBean;

import java.util.ArrayList;

/**
 * 支付方式listview的adapter
 *
 */
public class RechargeCardPaytypeLvAdapter extends BaseAdapter {
    private Context mycontext;

    /**
     * 是哪个支付方式被选择了
     */
    private int int_paytype_select = 0;


    private TypedArray typedArray;
    private ArrayList<PaytypeRechargeCardBean> paytypePrepayBeans ;

    public RechargeCardPaytypeLvAdapter(Context mycontext, ArrayList<PaytypeRechargeCardBean> paytypePrepayBeans) {
        this.mycontext = mycontext;
        this.paytypePrepayBeans = paytypePrepayBeans;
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
     * The index defaults to 0, so with no selection made this returns the first method's code, and
     * on an empty list ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getPaytypeCode(){
        return paytypePrepayBeans.get(int_paytype_select).getPayWayCode();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so the three findViewById lookups below run on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mycontext).inflate(R.layout.listview_payplaza_paytype, parent, false);
        }
        PaytypeRechargeCardBean paytypePrepayBean = paytypePrepayBeans.get(position);
        TextView tv = convertView.findViewById(R.id.tv_paytype);//支付文字
        ImageView img = convertView.findViewById(R.id.img_paytype);//支付图标
        LinearLayout linear = convertView.findViewById(R.id.linear_paytype);//支付方式布局
        // One of the two backgrounds is always set, so a recycled row never keeps the highlight of
        // the position it showed before.
        if (int_paytype_select==position){
            linear.setBackground(mycontext.getResources().getDrawable(R.drawable.shape_listview_borderselect));
        }else {
            linear.setBackground(mycontext.getResources().getDrawable(R.drawable.shape_edt_border_common));
        }
        tv.setText(paytypePrepayBean.getPayWayName());
        // Codes 20, 80, 21 and 22 each get their own drawable. Any other code clears the image so
        // a recycled row does not show a stale icon.
        if (paytypePrepayBean.getPayWayCode().equals("20")) {
            img.setImageDrawable(DrawableUtils.getDrawable(mycontext, R.drawable.wechatpay_new));
        }else if (paytypePrepayBean.getPayWayCode().equals("80")) {
            img.setImageDrawable(DrawableUtils.getDrawable(mycontext, R.drawable.alipay_new));
        }else if(paytypePrepayBean.getPayWayCode().equals("21")){
            img.setImageDrawable(DrawableUtils.getDrawable(mycontext, R.drawable.pay_swip));
        }else if(paytypePrepayBean.getPayWayCode().equals("22")){
                img.setImageDrawable(DrawableUtils.getDrawable(mycontext, R.drawable.update_ic_wallet));
        }else {
            img.setImageDrawable(null);
            }
        return convertView;
    }

    /**
     * The parameter is a row index despite its name; it is not bounds-checked here, so an
     * out-of-range value only fails later in getPaytypeCode.
     */
    public void setPaytypePosition(int string) {
        this.int_paytype_select = string;
    }
}
