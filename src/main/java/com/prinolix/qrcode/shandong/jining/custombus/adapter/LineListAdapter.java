/*
 * Shows custom bus routes in a RecyclerView, mixing header rows and route cards in one list whose
 * items are route beans. Each bean's type string, parsed as an integer, picks the row: 0 is a
 * header showing the bean's title, 1 a card with a buy action, 2 a card with an apply action.
 * createItemHolder and bindItem must agree on these numbers, since bindItem casts the holder it
 * receives. Taps go to the LineActionListener given through setListener, which must be set before
 * rows are tapped, as the click handlers call it without a null check.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineListInfo;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;

/**
 * 线路列表adapter
 */
public class LineListAdapter<T> extends BaseListAdapter<T> {
    LineActionListener listener;


    @Override
    int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    int getItemType(int position) {
        if (data == null) {
            return 1;
        }
        // Assumes every element is a RouteInfoListBean whose type is a decimal string; a
        // non-numeric type throws NumberFormatException.
        return Integer.parseInt(((CustomLineListInfo.RouteInfoListBean) this.data.get(position)).getType());
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Reads the type again through getItemViewType so the same number chosen in
        // createItemHolder decides the cast below.
        final int type = getItemViewType(position);
        final CustomLineListInfo.RouteInfoListBean item = (CustomLineListInfo.RouteInfoListBean) data.get(position);
        switch (type) {
            case 0:
                LineTitleHolder titleHolder = (LineTitleHolder) holder;
                titleHolder.titleView.setText(item.getTitleForType());
                break;
            case 1:
                LineHolder lineHolder = (LineHolder) holder;
                // Visibility and text are set on every bind because holders are recycled: a card
                // last used for an apply row would otherwise keep its hidden label and text.
                lineHolder.actionView.setVisibility(View.VISIBLE);
                lineHolder.actionView.setText("购票");
                // The handler is replaced on each bind so a tap reports the item shown now, not
                // the one the holder showed before.
                lineHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBuyClicked(item);
                    }
                });
                bindLineItem(holder, item);
                break;
            case 2:
                LineHolder lineHolder1 = (LineHolder) holder;
                lineHolder1.actionView.setVisibility(View.INVISIBLE);
                lineHolder1.actionView.setText("申请");
                lineHolder1.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onApplyClicked(item);
                    }
                });
                bindLineItem(holder, item);
                break;
            default:
                bindLineItem(holder, item);
        }
    }

    private void bindLineItem(RecyclerView.ViewHolder holder, final CustomLineListInfo.RouteInfoListBean item) {
        LineHolder bHolder = (LineHolder) holder;
        bHolder.routeNameView.setText(item.getRouteName());
        bHolder.stationsView.setText(item.getStartStation()+"-"+item.getEndStation());
        // Start times joined by & are shown side by side, so "07:30&17:30" becomes "07:30  17:30".
        String timeStr =item.getStartTime().replace("&", "  ");
        bHolder.timeView.setText(timeStr);
        double tpdouble = item.getTicketPrice();

        // The price is divided by 100 before formatting, so a ticket price of 1250 is passed as
        // 12.5 and shown with 元 after it.
        String price = CommonUtils.formatTwoDecimals(tpdouble/100);
        bHolder.priceView.setText(price +"元");

        //设置路线点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the card reports the route; the action label has its own
                // handler for buy or apply.
                listener.onRouteClicked(item);
            }
        });

    }

    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 2 share the card layout and holder; only their action label differs at bind
        // time.
        switch(viewType) {
            case 0:
                View titleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_head, parent, false);
                holder = new LineTitleHolder(titleView);
                break;
            case 1:
            case 2:
                View bizView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bus_line_card, parent, false);
                holder = new LineHolder(bizView);
                break;
            default:
                View defaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_head, parent, false);
                holder = new LineTitleHolder(defaultView);
        }
        return holder;
    }



    class LineHolder extends RecyclerView.ViewHolder{
        TextView stationsView;
        TextView routeNameView;
        TextView timeView;
        TextView priceView;
        TextView actionView;
        public LineHolder(@NonNull View itemView) {
            super(itemView);
            stationsView = itemView.findViewById(R.id.textView_stations);
            routeNameView = itemView.findViewById(R.id.textView_routeName);
            timeView = itemView.findViewById(R.id.textView_time);
            priceView = itemView.findViewById(R.id.textView_price);

            actionView = itemView.findViewById(R.id.textView_status);
        }
    }
    class LineTitleHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        public LineTitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_textView);
        }

    }

    public void setListener(LineActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three taps a row offers; each receives the bean of the tapped row.
     */
    public interface LineActionListener {
        void onBuyClicked(CustomLineListInfo.RouteInfoListBean item);

        void onRouteClicked(CustomLineListInfo.RouteInfoListBean item);

        void onApplyClicked(CustomLineListInfo.RouteInfoListBean item);
    }

}
