/*
 * Shows a timetable as vertical rows, each with a station name and a horizontal child list of bus
 * times. One shared scroll listener keeps every visible child list at the same horizontal offset.
 * scrollX and scrollY hold that offset, so a recycled row can be scrolled back into line when it
 * is attached. The LinearLayoutManager passed in must belong to the outer list, because the
 * listener walks its children.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.BusTimeTableInfo;
import com.prinolix.qrcode.shandong.jining.R;

import java.util.List;

/**
 * 行车时刻列表   主列表
 */
public class BusTimeTableAdapter extends BaseQuickAdapter<BusTimeTableInfo, BaseViewHolder> {

    /**
     * Manager of the outer vertical list. Its children are the visible rows whose child lists get
     * synced.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Running sum of dx from every user-driven child scroll. Programmatic syncs are excluded
     * because the listener is detached during them.
     */
    public int scrollX;
    private int scrollY;

    //公共的滚动监听,控制子RecyclerView滚动
    public RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //这个位置是当前child滚动的位置
            scrollX += dx;
            scrollY += dy;

            //遍历去设置滚动距离,同步
            //过滤掉Footer
            // Footers are skipped wherever they sit among the children, because they have no
            // child list.
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                //对应item中的子列表
                RecyclerView rv = (RecyclerView) layoutManager.getChildAt(i).findViewById(R.id.rv_bus_times);
                //先移除监听再滚动，滚完重新添加
                if (rv != null && rv != recyclerView) {
                    // Detaching first stops this scrollBy from calling onScrolled again, which
                    // would add dx to the offset once per row and start a scroll loop.
                    rv.removeOnScrollListener(scrollListener);
                    rv.scrollBy(dx, dy);
                    rv.addOnScrollListener(scrollListener);
                }
            }

        }
    };

    public BusTimeTableAdapter(int layoutResId, List<BusTimeTableInfo> data, LinearLayoutManager layoutManager1) {
        super(layoutResId, data);
        this.layoutManager = layoutManager1;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusTimeTableInfo item) {
        int position = baseViewHolder.getAdapterPosition();
        // Even rows have no background and odd rows get the row tint, which gives the striped
        // look.
        if (position % 2 == 0) {
            baseViewHolder.itemView.setBackground(null);
        } else {
            baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.timetable_row_bg));
        }


        final BusTimeTableInfo busTimeTableInfo = getData().get(position);
        baseViewHolder.setText(R.id.tv_station_name, busTimeTableInfo.getStationName());



        // 子RecyclerView
        RecyclerView recyclerview = baseViewHolder.getView(R.id.rv_bus_times);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseViewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // A new child adapter is made on every bind, so the child list starts at offset zero until
        // onViewAttachedToWindow moves it.
        BusTimesChildListAdapter busTimesChildListAdapter = new BusTimesChildListAdapter(R.layout.item_bus_time_cell, busTimeTableInfo.getBusTimes());
        recyclerview.setAdapter(busTimesChildListAdapter);
    }

    // 复用时恢复子列表的同步滚动位置
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final RecyclerView rv = holder.getView(R.id.rv_bus_times);
        if (rv != null) {
            // Posting waits until the child list has laid out, since scrolling a list with no
            // laid-out items would not move it.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.removeOnScrollListener(scrollListener);
                    //先大幅左移回到起点，再滚到当前同步的位置
                    rv.scrollBy(-11000, scrollY);
                    // For example, if the user has scrolled a visible row 300px, a newly attached
                    // row first stops at its start and then moves to 300px. Because the listener
                    // is detached, this move neither changes scrollX nor scrolls other rows.
                    rv.scrollBy(scrollX, scrollY);

                    rv.addOnScrollListener(scrollListener);
                }
            });
        }
    }
}
