/*
 * Lists strings as tappable rows and highlights one as selected. A tap records the row's position
 * in selectedPosition, reports the string to the listener and rebinds all rows, so the old
 * highlight is cleared and the new one drawn; with no listener set, taps change nothing. In plain
 * mode rows get no selection highlight and instead share one background drawable.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.DensityUtils;

public class SelectableStringAdapter extends RecyclerView.Adapter<SimpleTextHolder>{
    private OnItemSelectedListener listener;
    private String[] items;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private boolean plainMode = false;
    @Override
    public void onBindViewHolder(@NonNull SimpleTextHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String item = items[position];
        holder.textView.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    listener.onItemSelected(item);
                    // A full refresh is used because both the old and the new selected rows must
                    // be rebound.
                    notifyDataSetChanged();
                }
            }
        });

        // 动态设置 TextView 的属性
        if (!plainMode) {
            holder.textView.setGravity(Gravity.CENTER); // 设置文本居中
            int padding = DensityUtils.dp2px(holder.itemView.getContext(), 3.0F); // 转换 dp 到 px
            holder.textView.setPadding(0, padding, 0, padding); // 设置 padding

        }
        // Background and text color are set on both branches because holders are recycled; a row
        // that was selected would otherwise keep the highlight.
        if (!plainMode  && selectedPosition == position) {

            holder.textView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_ticket_1));
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white_bus)); // 设置白色文字

        } else {
            holder.textView.setBackground(null);
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.dark_blue_bus)); // 设置深蓝色文字
        }
        // Runs after the branch above, so in plain mode this drawable replaces the null background
        // set there, while the dark blue text color stays.
        if (plainMode) {
            holder.textView.setGravity(Gravity.CENTER); // 设置文本居中

            holder.textView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_bg_basewhite_pressdarkblue));
        }

    }

    @NonNull
    @Override
    public SimpleTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_card, parent, false);
        return new SimpleTextHolder(view);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
    public void setItems(String[] items) {
        this.items = items;
    }


    public int getItemCount() {
        return items == null ? 0 : items.length;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

}
