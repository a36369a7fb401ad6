/*
 * A RecyclerView adapter whose rows are bound from the news list. Images load through Picasso with
 * a default banner as fallback. The click listener is handed to each holder at bind time, so the
 * holder reports taps by adapter position.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.TrueNewsBean;
import com.prinolix.qrcode.shandong.jining.view.adapter.holder.TrueNewsRlHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 新闻列表: one row per news item; the list is kept by reference, so the caller notifies changes.
 */
public class TrueNewsRlAdapter extends RecyclerView.Adapter<TrueNewsRlHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before the first setNewsList call.
     */
    private ArrayList<TrueNewsBean> newsList = new ArrayList<>();
    private TrueNewsRlHolder.MyItemClickListener itemClickListener;

    public TrueNewsRlAdapter(Context context) {
        this.context = context;
    }

    public void setNewsList(ArrayList<TrueNewsBean> newsList) {
        // null is allowed; getItemCount then returns 0. The adapter does not notify itself, so the
        // caller must call a notify method after setting the list.
        this.newsList = newsList;
    }

    public void setItemClickListener(TrueNewsRlHolder.MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TrueNewsRlHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView
        // without being attached twice.
        return new TrueNewsRlHolder(LayoutInflater.from(context).inflate(R.layout.item_true_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrueNewsRlHolder holder, int position) {
        TrueNewsBean news = newsList.get(position);
        holder.tvTitle.setText(news.getTitle());
        holder.tvInfo.setText(news.getInfo());
        // A null or empty image URL skips Picasso and shows the default banner right away.
        if (TextUtils.isEmpty(news.getImg())) {
            holder.ivImg.setImageResource(R.drawable.default_banner);
        } else {
            // The default banner shows while loading and again if the load fails, so a row never
            // keeps a recycled row's image.
            Picasso.with(context).load(news.getImg()).placeholder(R.drawable.default_banner)
                    .error(R.drawable.default_banner).into(holder.ivImg);
        }
        // The listener is set again on every bind. One set after rows are shown reaches each row
        // at its next bind.
        holder.setItemClickListener(itemClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }
}
