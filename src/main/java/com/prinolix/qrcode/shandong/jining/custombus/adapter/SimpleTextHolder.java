/*
 * Holds the row's TextView, looked up once when the holder is made, so SelectableStringAdapter can
 * restyle it on every bind.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;

/**
 * Simple viewholder for {@link TextView} [R.id.textView]
 */
class SimpleTextHolder extends RecyclerView.ViewHolder {
    TextView textView;
    public SimpleTextHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
    }
}
