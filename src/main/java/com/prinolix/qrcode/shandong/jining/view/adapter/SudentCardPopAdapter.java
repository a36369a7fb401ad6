/*
 * Shows student cards in a RecyclerView, each row with a name, a face card id and a check box, and
 * lets the user pick one. The check state lives in each TypeEnty's type (1 checked, 0 not), and
 * selectedPosition remembers which row holds the 1. A row click moves the 1 from the old row to
 * the clicked one, redraws the whole list and reports the new position to the listener. Callers
 * hand in the list, the listener and the starting position before rows are drawn.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;
import com.prinolix.qrcode.shandong.jining.toolbean.TypeEnty;

import java.util.List;

public class SudentCardPopAdapter extends RecyclerView.Adapter<SudentCardPopAdapter.StudentCardViewHolder> {

    /**
     * Each entry wraps a card with a type flag; type 1 draws the row checked and any other value
     * unchecked. A null list gives zero rows.
     */
    private List<TypeEnty<StudentCardInfo>> studentCardInfos;

    /**
     * Index of the row currently holding type 1; a click clears the flag at this index, so it has
     * to match the data passed in, which is why it can be set from outside.
     */
    private  int selectedPosition=0;
    StudentCardSelectedListener listener;

    @Override
    public int getItemCount() {
        return studentCardInfos == null ? 0 : studentCardInfos.size();
    }

    public void setListener(StudentCardSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface StudentCardSelectedListener{
         void onSelected(int position);
     }
    public void setStudentCardInfos(List<TypeEnty<StudentCardInfo>> studentCardInfos) {
        this.studentCardInfos = studentCardInfos;
    }



    @Override
    public void onBindViewHolder(@NonNull StudentCardViewHolder holder, int currentPosition) {
        TypeEnty<StudentCardInfo> studentCardInfoTypeEnty = studentCardInfos.get(currentPosition);

        // The listener is rebuilt on each bind and captures this row's entry and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already checked returns early, so the listener is not
                // told again.
                if (holder.cbStudentCard.isChecked()) {
                    return;
                }
                studentCardInfoTypeEnty.setType(1);
                // The new row is set before the old one is cleared, keeping a single checked
                // entry; e.g. selected 0, click 2: entry 2 gets 1, entry 0 gets 0,
                // selectedPosition becomes 2.
                studentCardInfos.get(selectedPosition).setType(0);
                selectedPosition = currentPosition;
                // A full refresh rebinds both the old and the new row, so both check boxes follow
                // their flags.
                SudentCardPopAdapter.this.notifyDataSetChanged();
                listener.onSelected(currentPosition);
            }
        });
        holder.tvName.setText(studentCardInfoTypeEnty.getData().getName());
        holder.tvCardNo.setText(studentCardInfoTypeEnty.getData().getFaceCardId());
        // Set on every bind because holders are reused and would otherwise keep an earlier row's
        // state.
        holder.cbStudentCard.setChecked(studentCardInfoTypeEnty.getType()==1);
    }

    @NonNull
    @Override
    public StudentCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_student_card_adapter, parent, false);
        return new StudentCardViewHolder(view);
    }

    class StudentCardViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCardNo;
        CheckBox cbStudentCard;

        public StudentCardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCardNo = itemView.findViewById(R.id.tv_card_no);
            cbStudentCard = itemView.findViewById(R.id.cb_student_card);
        }
    }
}
