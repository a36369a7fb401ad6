/*
 * Turns RecyclerView's adapter callbacks into four package-private hooks that subclasses
 * implement: item count, view type, holder creation and binding each forward straight to the
 * matching hook. The rows come from the shared protected data field, which subclasses read by
 * position.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> data;
    abstract int getDataCount();

    abstract int getItemType(int position);

    abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);

    }
    /**
     * Only swaps the reference; the view is not redrawn until the caller calls a notify method.
     */
    public void setListData(List<T> list){
        data = list;
    }

}
