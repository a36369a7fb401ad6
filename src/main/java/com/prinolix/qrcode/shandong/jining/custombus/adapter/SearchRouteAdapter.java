/*
 * Lists search results for routes, each showing its name and its start and end stations. A tap on
 * a row hands that route's bean to OnRouteClickListener.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.SearchRouteOrStationBean;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

public class SearchRouteAdapter extends BaseQuickAdapter<SearchRouteOrStationBean.RouteNameListBean, BaseViewHolder> {

    private OnRouteClickListener listener;

    public SearchRouteAdapter(int layoutResId, List<SearchRouteOrStationBean.RouteNameListBean> data, OnRouteClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchRouteOrStationBean.RouteNameListBean item) {
        // The second line shows the route's two end stations as "start - end".
        helper.setText(R.id.tv_route_title, item.getRouteName())
                .setText(R.id.tv_route_stations, String.format("%s - %s", item.getStartStation(), item.getEndStation()));

        // The whole row is clickable and passes the bound bean itself, not its position, so the
        // caller gets the stations directly.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRouteClick(item);
                }
            }
        });
    }

    public interface OnRouteClickListener {
        void onRouteClick(SearchRouteOrStationBean.RouteNameListBean bean);
    }
}
