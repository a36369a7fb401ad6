/*
 * Shows charge options in a RecyclerView, each pairing a ride count with an amount kept in
 * hundredths of a yuan and labelled with a shared month string. Selection is held in two places: a
 * type flag of 1 on the chosen entry and selectedPosition. A click keeps them in step by flagging
 * the new entry, clearing the old one, storing the new index, redrawing all rows and telling the
 * listener. The caller sets the list, month and listener before binding.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.TypeEnty;

import java.math.BigDecimal;
import java.util.List;

public class ChargeMoneyAdapter extends RecyclerView.Adapter<ChargeMoneyAdapter.MoneyViewHolder> {


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setChargePairList is
        // called.
        return this.chargePairList == null ? 0 : chargePairList.size();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify the adapter; the caller must refresh after replacing the list.
     */
    public void setChargePairList(List<TypeEnty<Pair<String, String>>> chargePairList) {
        this.chargePairList = chargePairList;
    }

    public void setListener(OnMoneySelectedListener listener) {
        this.listener = listener;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Only moves the index and leaves the type flags alone, so the entry at this index should
     * carry flag 1 for a later click to clear the right entry.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    List<TypeEnty<Pair<String, String>>> chargePairList;
    /**
     * Index of the entry whose flag the next click clears; it starts at 0.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(final MoneyViewHolder holder, final int position) {
        final TypeEnty<Pair<String, String>> pairTypeEnty = chargePairList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the entry that is already selected does nothing. Otherwise, with the
                // selection at 0, a click on 2 sets entry 2's flag to 1 and entry 0's to 0, stores
                // 2 and redraws.
                if (pairTypeEnty.getType() != 1) {
                    pairTypeEnty.setType(1);
                    chargePairList.get(selectedPosition).setType(0);

                    selectedPosition = position;
                    // A full refresh rebinds both the old and the new row so that their colors
                    // swap.
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onMoneySelected(position);
                    }
                }
            }
        });
        // Both branches set all four styles, so a recycled holder never keeps the other state's
        // look.
        if (chargePairList.get(position).getType() == 1) {
            holder.tvMoney.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.activity_charge_account_money_select));

            holder.tvCount.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.white));
            holder.tvMoney.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.white));
            holder.divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.white));


        } else {
            holder.tvMoney.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.activity_charge_account_money_unselect));

            holder.tvCount.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.un_select_cash));
            holder.tvMoney.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.packet_text_hint));
            holder.divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.item_divider));


        }
        holder.tvMonth.setText(month);
        holder.tvCount.setText(pairTypeEnty.getData().first+"次");
        // The second value must be a decimal string in hundredths of a yuan: "1500" becomes 15 and
        // shows as "15元", and "1550" becomes 15.5. Dividing by 100 always ends, so no rounding
        // mode is needed.
        BigDecimal money = new BigDecimal(pairTypeEnty.getData().second);
        money = money.divide(new BigDecimal(100));
        holder.tvMoney.setText(money.toString()+"元");
    }

    @Override
    public MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_charge_money, parent, false);
        return new MoneyViewHolder(view);
    }

    class MoneyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney, tvCount, tvMonth;
        View  divider;
        public MoneyViewHolder(View itemView) {
            super(itemView);
            this.tvMoney = itemView.findViewById(R.id.tv_money);
            this.tvCount = itemView.findViewById(R.id.tv_count);
            this.tvMonth = itemView.findViewById(R.id.tv_month);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Gets the adapter position of a newly chosen entry; it is not called when the current
     * selection is clicked again.
     */
    public interface OnMoneySelectedListener {
        void onMoneySelected(int index);
    }

    OnMoneySelectedListener listener;
    private String month;
}
