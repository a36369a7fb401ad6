/*
 * Supplies a ListView with one row per bus bean, showing a bus icon only on rows whose bean says a
 * bus is there. The list comes in through setSite and is read by position on each draw.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.TestRealTimeBusBean;

import java.util.ArrayList;

public class TestRealTimeBusinfoBusLvAdapter extends BaseAdapter {

    private Context content;
    private ArrayList<TestRealTimeBusBean> realTimeBusBeans;
    public TestRealTimeBusinfoBusLvAdapter(Context context) {
        this.content = context;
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
        // Items are not exposed through the adapter; rows are built straight from the list by
        // index in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View inflate = LayoutInflater.from(content).inflate(R.layout.realtime_bus_bus_item, null, false);

        ImageView iv_bus = inflate.findViewById(R.id.iv_bus);
        if (realTimeBusBeans.get(position).isHavebus()) {
            iv_bus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay the same height with
            // or without a bus.
            iv_bus.setVisibility(View.INVISIBLE);
        }

        return inflate;
    }

    /**
     * Only the reference is stored; nothing here notifies the ListView, so the caller does that
     * after a change.
     */
    public void setSite(ArrayList<TestRealTimeBusBean> realTimeBusBeans) {
        this.realTimeBusBeans = realTimeBusBeans;
    }
}
