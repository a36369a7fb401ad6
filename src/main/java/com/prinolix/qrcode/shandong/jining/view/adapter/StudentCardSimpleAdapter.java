/*
 * Lists student cards in compact rows showing each card's name and face card ID. Until a list is
 * set, the adapter reports zero items.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;

import java.util.List;

public class StudentCardSimpleAdapter extends RecyclerView.Adapter<StudentCardSimpleAdapter.StudentCardSimpleViewHolder> {
    private List<StudentCardInfo> studentCardInfos;

    @Override
    public int getItemCount() {
        return studentCardInfos == null ? 0 : studentCardInfos.size();
    }

    /**
     * This only stores the reference. The caller must call a notify method afterwards so that
     * RecyclerView rebinds the rows.
     */
    public void setStudentCardInfos(List<StudentCardInfo> studentCardInfos) {
        this.studentCardInfos = studentCardInfos;
    }

    @Override
    public void onBindViewHolder(StudentCardSimpleViewHolder holder, int i) {
        StudentCardInfo studentCardInfo = studentCardInfos.get(i);
        holder.tvCardName.setText(studentCardInfo.getName());
        // The face card ID is shown in the view bound to tv_student_card_total_count.
        holder.tvCountTotal.setText(studentCardInfo.getFaceCardId());

    }

    @Override
    public StudentCardSimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student_card_simple, viewGroup, false);
        return new StudentCardSimpleViewHolder(view);
    }

    /**
     * The holder looks up the row's text views once, when it is created, so each bind can fill
     * them without searching again.
     */
    class StudentCardSimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvCardName;
        TextView tvLeftCount;
        TextView tvCountTotal;

        public StudentCardSimpleViewHolder(View itemView) {
            super(itemView);
            tvCardName = itemView.findViewById(R.id.tv_student_card_name);
            tvLeftCount = itemView.findViewById(R.id.tv_student_card_count_lefted);
            tvCountTotal = itemView.findViewById(R.id.tv_student_card_total_count);
        }
    }
}
