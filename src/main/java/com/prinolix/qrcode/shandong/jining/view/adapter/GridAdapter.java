/*
 * Feeds a grid of image cells from an array of drawable resource ids. The only per-cell work is
 * setting the image and an optional colour filter. Position doubles as the item id.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;

/**
 * 首页功能入口: one icon per cell, greyed when the home page is grey.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Drawable resource ids, one per cell; getCount and getItem read this array directly.
     */
    private final Integer[] icons;
    private boolean gray;

    public GridAdapter(Context context, Integer[] icons) {
        this.context = context;
        this.icons = icons;
    }

    /**
     * Returns this so it can be chained after the constructor. It does not notify the grid, so
     * cells already drawn keep their old filter until getView runs again.
     */
    public GridAdapter setGray(boolean gray) {
        this.gray = gray;
        return this;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so every field it shows must be set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.iv_grid_icon);
        icon.setImageResource(icons[position]);
        // Passing null clears the filter. This matters when a recycled cell was grey and the grid
        // no longer is.
        icon.setColorFilter(gray ? CommonUtils.createGrayscaleFilter() : null);
        return convertView;
    }
}
