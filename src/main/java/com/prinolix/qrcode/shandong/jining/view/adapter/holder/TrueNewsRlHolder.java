/*
 * Holds the three views of a news row and listens for taps on the whole row itself. The adapter
 * injects the listener at bind time; this class only forwards taps that still have a valid
 * position.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;

/**
 * One news row: image, title and description; a tap on the row goes to the item-click listener.
 */
public class TrueNewsRlHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImageView ivImg;
    public TextView tvTitle;
    public TextView tvInfo;
    private MyItemClickListener listener;

    public TrueNewsRlHolder(View itemView) {
        super(itemView);
        ivImg = itemView.findViewById(R.id.iv_news_img);
        tvTitle = itemView.findViewById(R.id.tv_news_title);
        tvInfo = itemView.findViewById(R.id.tv_news_info);
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is NO_POSITION while the row is being removed or the data change is
        // not yet laid out. Such taps are dropped instead of passing -1.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
