/*
 * Lists outbound and return time slots, one row per trip. Each empty time shows a prompt that
 * includes the trip number, and tapping the outbound or return area reports the row's position to
 * an OnTimeClickListener.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackTimeBean;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

public class GoBackTimeAdapter extends BaseQuickAdapter<GoBackTimeBean, BaseViewHolder> {

    private OnTimeClickListener listener;

    public GoBackTimeAdapter(int layoutResId, List<GoBackTimeBean> data, OnTimeClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * position here is 1-based. An empty value becomes a prompt, and only trip 1 leaves out the
     * trip number. For example, an empty outbound time at index 2 gives "请选择出发时间(第3趟)". Non-empty
     * values are returned unchanged.
     */
    private String formatTimeHint(String originValue, String type, int position) {
        if (TextUtils.isEmpty(originValue)) {
            if (position == 1) {
                originValue = String.format("请选择%s时间", type);
            } else {
                originValue = String.format("请选择%s时间(第%d趟)", type, position);
            }
        }

        return originValue;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoBackTimeBean item) {
        final int position = helper.getAdapterPosition();
        String beginTime = item.getGoTime();
        String endTime = item.getBackTime();

        // The index is converted to the 1-based trip number here, so index 0 shows the prompt
        // without a number.
        helper.setText(R.id.tv_go_time, formatTimeHint(beginTime, "出发", position + 1))
                .setText(R.id.tv_back_time, formatTimeHint(endTime, "返程", position + 1));
        // A tap on the outbound area calls onPrimaryClick and a tap on the return area calls
        // onSecondaryClick. Both pass the 0-based adapter position.
        helper.getView(R.id.ll_go_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPrimaryClick(position);
                        }
                    }
                });
        helper.getView(R.id.ll_back_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryClick(position);
                }
            }
        });
    }

    public interface OnTimeClickListener {
        void onPrimaryClick(int position);
        void onSecondaryClick(int position);
    }
}
