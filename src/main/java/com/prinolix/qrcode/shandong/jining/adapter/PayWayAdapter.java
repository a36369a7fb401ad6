/*
 * Lists the payment methods from the loaded city QR configuration, one row per PayWayBean, with an
 * icon, the method name and a selection mark. The icon is chosen by switching on the pay-way code
 * string. The mark is selected only on the row whose position equals selectedIndex, which the
 * caller updates through setSelectedIndex. Because views are recycled, getView resets the icon,
 * text and mark on every call.
 */
package com.prinolix.qrcode.shandong.jining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {
    private Context context;
    private List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWays;
    private int selectedIndex = 0;//默认第一个为选中项

    public PayWayAdapter(Context context, List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWays) {
        this.context = context;
        this.payWays = payWays;
    }

    /**
     * Stores the index only; visible rows show the change after the adapter redraws.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so payWays must not be null.
        return payWays.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_way, parent, false);
        }
        ImageView ivPayWay = convertView.findViewById(R.id.item_pay_way_iv_way);
        TextView tvPayWay = convertView.findViewById(R.id.item_pay_way_tv_way);
        ImageView ivSelect = convertView.findViewById(R.id.item_pay_way_iv_select);

        LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean payWayBean = payWays.get(position);
        // Codes 20, 21, 22 and 80 each map to a fixed drawable. Any other code clears the image,
        // which also removes an icon left on a recycled view. A null code would make the string
        // switch throw.
        switch (payWayBean.getPayWayCode()) {
            case "20":
                ivPayWay.setImageDrawable(DrawableUtils.getDrawable(context,R.drawable.icon_wxpay));
                break;
            case "21":
                ivPayWay.setImageDrawable(DrawableUtils.getDrawable(context,R.drawable.icon_unionpay));
                break;
            case "22":
                ivPayWay.setImageDrawable(DrawableUtils.getDrawable(context,R.drawable.icon_alipay));
                break;
            case "80":
                ivPayWay.setImageDrawable(DrawableUtils.getDrawable(context,R.drawable.icon_cloudpay));
                break;
            default:
                ivPayWay.setImageDrawable(null);
                break;
        }

        tvPayWay.setText(payWayBean.getPayWayName());
        // With selectedIndex 0 and three methods, only the first row's mark is selected.
        ivSelect.setSelected(position == selectedIndex);

        return convertView;
    }
}
