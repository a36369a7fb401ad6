/*
 * Shows a list of text options as a single-choice list, where each row's check box mirrors its
 * entry's type flag (1 is checked, 0 is not). onBindViewHolder fills each row and attaches a click
 * handler. Tapping an unchecked row moves the flag from the remembered selected index to the
 * tapped entry, redraws every row and then reports the new position to the TextSelectedListener
 * given through setListener.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.toolbean.TypeEnty;

import java.util.List;

public class SimpleTextAdapter extends RecyclerView.Adapter<SimpleTextAdapter.StudentCardViewHolder> {
    /**
     * The list is used as given, and selection changes write type flags into its entries, so the
     * caller's list always reflects the current choice.
     */
    private List<TypeEnty<String>> dataList;
    /**
     * Index of the entry that holds type 1. Because it starts at 0, entry 0 is the one cleared on
     * the first change, whatever the list's initial flags say.
     */
    private int selectedPosition = 0;      //默认选中第一个
    TextSelectedListener listener;

    public SimpleTextAdapter(List<TypeEnty<String>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
    public void setListener(TextSelectedListener listener){
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(StudentCardViewHolder holder, final int currentPosition) {
        final TypeEnty<String> dataString=dataList.get(currentPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already checked does nothing, so re-selecting it
                // neither redraws nor notifies the listener.
                if(holder.checkBox.isChecked()) {
                    return;
                }
                // Example: with entry 0 selected, tapping row 2 sets entry 2 to 1, clears entry 0
                // and stores 2 as the new selection.
                dataString.setType(1);
                dataList.get(selectedPosition).setType(0);
                selectedPosition=currentPosition;
                // Every row is redrawn because two rows change their check state, the old one and
                // the new one.
                notifyDataSetChanged();
                listener.onSelected(currentPosition);

            }
        });
        holder.tvContent.setText(dataString.getData());
        // The check box is set from the flag on every bind, since a recycled holder still shows
        // the previous row's state.
        holder.checkBox.setChecked(dataString.getType() == 1);
    }

    @Override
    public StudentCardViewHolder onCreateViewHolder(ViewGroup parent, int local) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txt_selected,parent,false);
        return new StudentCardViewHolder(view);
    }

    class StudentCardViewHolder extends RecyclerView.ViewHolder{
        TextView tvContent;
        CheckBox checkBox;

        public StudentCardViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.simple_text_main);
            checkBox=itemView.findViewById(R.id.simple_text_check);
        }
    }
    public interface TextSelectedListener{
        void onSelected(int position);
    }

}
