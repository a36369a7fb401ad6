/*
 * Draws a vertical stop list for a line: each row shows a stop name, a dot and, when a bus is at
 * that stop, a bus icon. Top and bottom connector views join the rows, and the first and last rows
 * hide their outer half so the drawn line starts and ends at a stop. The list is given in the
 * constructor and read by position on each draw.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.toolbean.TestRealTimeBusBean;

import java.util.ArrayList;

public class TestRealTimeBusinfoSiteLvAdapter extends BaseAdapter {

    private Context content;
    private ArrayList<TestRealTimeBusBean> realTimeBusBeans;

    public TestRealTimeBusinfoSiteLvAdapter(Context context, ArrayList<TestRealTimeBusBean> realTimeBusBeans) {
        this.content = context;
        this.realTimeBusBeans = realTimeBusBeans;
    }

    @Override
    public int getCount() {
        if (realTimeBusBeans == null) {
            return 0;
        }
        return realTimeBusBeans.size();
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
        // Each call inflates a new row, so the visibility changes below start from the layout's
        // defaults and never carry over from a recycled row.
        View inflate = LayoutInflater.from(content).inflate(R.layout.realtime_bus_site_item, parent, false);

        ImageView iv_line = inflate.findViewById(R.id.iv_line);
        ImageView iv_bus = inflate.findViewById(R.id.iv_bus);
        TextView text_site = inflate.findViewById(R.id.text_site);
        View view_top = inflate.findViewById(R.id.Site_View_Top);
        View view_bottom = inflate.findViewById(R.id.Site_View_Bottom);

        text_site.setText(realTimeBusBeans.get(position).getSite());

        // A stop with a bus gets the solid dot and shows the bus icon; other stops get the other
        // dot and hide the bus icon with GONE, which also removes its space.
        if (realTimeBusBeans.get(position).isHavebus()) {
            iv_line.setBackground(DrawableUtils.getDrawable(content, R.drawable.circle_site_green_solid));
            iv_bus.setVisibility(View.VISIBLE);
        } else {
            iv_line.setBackground(DrawableUtils.getDrawable(content, R.drawable.circle_site_green_noline));
            iv_bus.setVisibility(View.GONE);
        }

        // 首站隐藏上方连线，末站隐藏下方连线
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
        }
        // With a single stop, position 0 is also the last, so both connectors are hidden.
        if (position == realTimeBusBeans.size() - 1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }

        return inflate;
    }

    public void setBus() {
        refresh();
    }

    private void refresh() {
    }
}
