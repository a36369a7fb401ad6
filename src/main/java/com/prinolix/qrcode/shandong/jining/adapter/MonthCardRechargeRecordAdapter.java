/*
 * Binds month-card recharge records into a quick-adapter list, one row per record. For each row,
 * convert sets the refund button from the record's refund status and writes the creation time. It
 * also writes a purchase summary and a used-over-total line whose first number is colored. It then
 * wires the button to the OnRefundClickListener passed to the constructor. Only status 1 makes the
 * button selected and lets a click reach that listener.
 */
package com.prinolix.qrcode.shandong.jining.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.MonthCardRechargeRecordBean;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;

import java.util.List;

public class MonthCardRechargeRecordAdapter extends BaseQuickAdapter<MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean, BaseViewHolder> {
    private SpanUtils spanBuilder;
    private OnRefundClickListener listener;

    public MonthCardRechargeRecordAdapter(int layoutResId, @Nullable List<MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean> data, OnRefundClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        spanBuilder = new SpanUtils();
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean item) {
        TextView btnRefund = helper.getView(R.id.item_record_recharge_btn_refund);
        int refundStatus = item.getRefundStatus();
        // Status 1 shows 退款 and allows the callback; 2 or 4 show 不可退, and 3 shows 已退款.
        boolean canRefund = refundStatus == 1;
        btnRefund.setSelected(canRefund);
        if (canRefund) {
            btnRefund.setText("退款");
        } else if (refundStatus == 2 || refundStatus == 4) {
            btnRefund.setText("不可退");
        } else if (refundStatus == 3) {
            btnRefund.setText("已退款");
        }

        // A new builder per row, so the text of earlier rows is not carried over.
        spanBuilder = new SpanUtils();
        // The summary puts allTimes before the amount passed through CommonUtils.divideByHundred.
        // The calc line, for times 5 and allTimes 30, reads 5/30次 with only the 5 in colorAccent.
        helper.setText(R.id.item_record_recharge_tv_time, item.getCreateTime())
                .setText(R.id.item_record_recharge_tv_amount, String.format("%1$d次/%2$s元", item.getAllTimes(), CommonUtils.divideByHundred(item.getAmount())))
                .setText(R.id.item_record_recharge_tv_calc, spanBuilder
                        .append(String.valueOf(item.getTimes())).setForegroundColor(getContext().getResources().getColor(R.color.colorAccent))
                        .append("/").append(String.valueOf(item.getAllTimes())).append("次").create());
        // A new listener is set on every bind because rows are recycled; it captures this row's
        // item and canRefund, so a reused button acts on the record it now shows.
        btnRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both checks are needed: rows that cannot be refunded ignore clicks, and
                        // a null listener passed to the constructor is tolerated.
                        if (canRefund && listener != null)
                            listener.onRefundClick(item);
                    }
                });
    }

    /**
     * Receives the record whose refund button was clicked; it is called only for status 1.
     */
    public interface OnRefundClickListener {
        void onRefundClick(MonthCardRechargeRecordBean.AppMonthTimesCardBean.AppMonthTimesCardRecordsBean item);
    }
}
