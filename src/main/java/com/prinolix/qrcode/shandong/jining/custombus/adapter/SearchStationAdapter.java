/*
 * Lists search results for stations by name. A tap on a row hands that station's bean to
 * OnStationClickListener.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.SearchRouteOrStationBean;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

public class SearchStationAdapter extends BaseQuickAdapter<SearchRouteOrStationBean.StationNameListBean, BaseViewHolder> {

    private OnStationClickListener listener;

    public SearchStationAdapter(int layoutResId, List<SearchRouteOrStationBean.StationNameListBean> data, OnStationClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchRouteOrStationBean.StationNameListBean item) {
        helper.setText(R.id.tv_station_name, item.getStationName());

        // The whole row is clickable and passes the bound bean. A null listener makes the tap do
        // nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStationClick(item);
                }
            }
        });
    }

    public interface OnStationClickListener {
        void onStationClick(SearchRouteOrStationBean.StationNameListBean bean);
    }
}
