/*
 * Shows each student card as a row with an ordinal label, the student and school name, the card ID
 * and the phone, plus recharge, refund and change buttons. onBindViewHolder attaches click
 * handlers that forward the row position to the OnItemClickListener set through setItemListner.
 * For recharge and change, the card itself is forwarded as well. The change button depends on the
 * card's update count: with none left it only shows a toast using the constructor's context,
 * otherwise it forwards to onChangeClick. setStudentCardInfos only replaces the list, so the
 * caller refreshes the adapter afterwards.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.StudentCardInfo;

import java.util.List;

public class StudentCardsAdapter extends RecyclerView.Adapter<StudentCardsAdapter.StudentCardViewHolder> {
    private List<StudentCardInfo> studentCardInfos;

    private OnItemClickListener mlistener;

    /**
     * Each callback receives the position captured when the row was bound, not a position looked
     * up at tap time.
     */
    public interface OnItemClickListener{
        void onClick(int i);

        void onChangeClick(int position,StudentCardInfo studentCardInfo);

        void onRefundClick(int position);

        void onRechargeClick(int position,StudentCardInfo studentCardInfo);
    }


    @Override
    public int getItemCount() {
        return studentCardInfos == null ? 0 : studentCardInfos.size();
    }
    public void setItemListner(OnItemClickListener listner){
        mlistener=listner;
    }

    public void setStudentCardInfos(List<StudentCardInfo> studentCardInfos) {
        this.studentCardInfos = studentCardInfos;
    }

    @Override
    public void onBindViewHolder(final StudentCardViewHolder holder, final int mposition) {
        final StudentCardInfo studentCardInfo = studentCardInfos.get(mposition);
        // The label is 1-based: the row at position 0 reads 卡1 and the row at position 2 reads 卡3.
        holder.tvCardName.setText("卡" + (mposition + 1));
        // Name and school share one text view, separated by four spaces.
        holder.tvStudentName.setText(studentCardInfo.getName()+"    "+studentCardInfo.getSchoolName());
        holder.tvCardNo.setText(studentCardInfo.getFaceCardId());
        // The phone number goes into the view named for an ID card number.
        holder.tvIDCardNo.setText(studentCardInfo.getPhone());
        holder.cl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onClick(mposition);
            }
        });

        holder.btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onRechargeClick(mposition,studentCardInfo);
            }
        });


        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onRefundClick(mposition);
            }
        });

        // An update count of 0 means no changes remain. The button text turns opaque white and a
        // tap only shows the no-changes toast.
        if(studentCardInfo.getUpdateCount()==0){
            holder.btn_change.setTextColor(0xffffffff);
            holder.btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(ctx,ctx.getString(R.string.student_ride_card_change_count_null));
                }
            });

        }else{
            // When changes remain, the text is opaque black. Both branches set the color and the
            // listener so that a recycled holder never keeps the other state.
            holder.btn_change.setTextColor(0xff000000);
            holder.btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is checked again at tap time, so a card whose count is negative
                    // also ignores the tap.
                    if(studentCardInfo.getUpdateCount()>0){
                        mlistener.onChangeClick(mposition,studentCardInfo);
                    }
                }
            });
        }

    }
    /**
     * The context is only used to load and show the toast text in the no-changes branch.
     */
    private Context ctx;
    public StudentCardsAdapter(Context context){
        this.ctx=context;
    }
    /**
     * The view type argument is ignored because every row uses the same layout.
     */
    @Override
    public StudentCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int local) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
        .item_student_card_laout, viewGroup, false);
        return new StudentCardViewHolder(view);
    }

    class StudentCardViewHolder extends RecyclerView.ViewHolder {
        TextView tvCardName;
        TextView tvCardNo;
        TextView tvLeftCount;
        TextView tvStudentName;
        TextView tvIDCardNo;
        Button btn_change;
        Button btn_refund;
        Button btn_recharge;
        ConstraintLayout cl_card;

        public StudentCardViewHolder(View itemView) {
            super(itemView);
            tvCardName = itemView.findViewById(R.id.tv_student_card_name);
            tvCardNo = itemView.findViewById(R.id.tv_default_card_no);
            tvLeftCount = itemView.findViewById(R.id.tv_student_card_count_lefted);
            tvStudentName=itemView.findViewById(R.id.tv_student_name);
            tvIDCardNo=itemView.findViewById(R.id.tv_student_id_card_no);
            btn_change=itemView.findViewById(R.id.btn_change_student_card);
            btn_refund=itemView.findViewById(R.id.btn_refund_student_card);
            btn_recharge=itemView.findViewById(R.id.btn_recharge_student_card);
            cl_card=itemView.findViewById(R.id.rl_student_card);
        }
    }
}
