/*
 * Fills the suggestion list of the transfer input screen. Row 0 uses its own layout showing the
 * entry's key and a fill icon that hands the key back to the owning screen through setKeyword;
 * every other row shows key, district and distance. Views are inflated anew on each call and
 * convertView is ignored, so the two layouts never get mixed up by recycling.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferInputBean;

import java.util.List;

public class TransferInputAdapter extends BaseAdapter {

    private List<TransferInputBean> transferInputBeans;
    /**
     * Held as the concrete screen type rather than a plain Context because the fill icon calls its
     * setKeyword.
     */
    private ActivityRealTimeTransferInput context;

    public TransferInputAdapter(ActivityRealTimeTransferInput context, List<TransferInputBean> transferInputBeans) {
        this.transferInputBeans = transferInputBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it has to be non-null before the ListView asks for a
        // count.
        return transferInputBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MyViewHolder {
        TextView tv_key;
        TextView tv_content;
        TextView tv_station_num;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View inflate;
        // Final so the click listener below can capture it.
        final TransferInputBean transferInputBean = transferInputBeans.get(position);
        if (position == 0) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_input_first, parent, false);
            TextView tv_key = inflate.findViewById(R.id.tv_key);
            tv_key.setText(transferInputBean.getKey());
            final ImageView iv_fill = inflate.findViewById(R.id.iv_fill);
            // Tapping the fill icon passes the first entry's key to the screen; the row itself
            // gets no listener here.
            iv_fill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.setKeyword(transferInputBean.getKey());
                }
            });
        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_input, parent, false);
            MyViewHolder holder = new MyViewHolder();
            holder.tv_key = inflate.findViewById(R.id.tv_key);
            holder.tv_content = inflate.findViewById(R.id.tv_content);
            holder.tv_station_num = inflate.findViewById(R.id.tv_station_num);
            inflate.setTag(holder);
            //绑定数据显示文字
            holder.tv_key.setText(transferInputBean.getKey());
            holder.tv_content.setText(transferInputBean.getDistrict());

            // A distance of -1 marks no known distance and leaves the column blank; otherwise the
            // value is followed by km, e.g. 3 reads 3km.
            if (transferInputBean.getDistance() == -1) {
                holder.tv_station_num.setText("");
            } else {
                holder.tv_station_num.setText(transferInputBean.getDistance() + "km");
            }
        }


        return inflate;
    }
}
