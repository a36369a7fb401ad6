/*
 * Shows the user's ticket orders in a RecyclerView as header rows and ticket cards, all backed by
 * order beans. A bean whose type is the string "0" becomes a header showing its title; any other
 * type becomes a ticket card. The card's status label depends on the order status, and only status
 * "1" makes it a button that asks the TicketActionListener to show the ticket, while tapping the
 * card itself reports the route id. The listener must be set through setListener before rows are
 * tapped, as the handlers call it without a null check.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.MyTicketListInfo;

public class TicketListAdapter<T> extends BaseListAdapter<T> {
    TicketActionListener listener;

    /**
     * The two taps a ticket card offers: the status button and the card itself.
     */
    public interface TicketActionListener {
        void onShowTicketClicked(String ticketId);

        void onItemClicked(String routeId);
    }

    @Override
    int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    int getItemType(int position) {
        if (data == null) {
            return 1;
        }
        // Only the exact string "0" gives a header; for example "1", "2" or "00" all map to type
        // 1, the ticket card.
        return ((MyTicketListInfo.TodayOrderListBean) this.data.get(position)).getType().equals("0") ? 0 : 1;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Reads the type through getItemViewType so it matches the holder created in
        // createItemHolder, which the casts below depend on.
        final int type = getItemViewType(position);

        final MyTicketListInfo.TodayOrderListBean item = (MyTicketListInfo.TodayOrderListBean) data.get(position);

        switch (type) {
            case 0:
                TicketTitleHolder titleHolder = (TicketTitleHolder) holder;
                titleHolder.titleView.setText(item.getTitleForType());
                break;
            case 1:
                TicketHolder ticketHolder = (TicketHolder) holder;
                ticketHolder.routeNameView.setText(item.getRouteName());
                ticketHolder.stationView.setText(item.getStartStation() + "-" + item.getEndStation());
                ticketHolder.dateView.setText(item.getRunDate() + "   " + item.getRunTime());

                ticketHolder.ticketIdView.setText(item.getTicketId());

                // Resets the status label before the switch because holders are recycled: a card
                // that last showed a status-1 ticket would otherwise keep its button background,
                // white text and click handler.
                ticketHolder.statusView.setBackground(null);
                ticketHolder.statusView.setOnClickListener(null);
                ticketHolder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black_bus));

                TicketHolder statusHolder;
                // Order status is compared as a string; "2", "3" and "4" only change the text, so
                // those cards keep the black, unclickable look set above.
                switch (item.getOrderStatus()) {
                    //"1"：出示车票
                    case "1":
                        statusHolder = (TicketHolder) holder;
                        statusHolder.statusView.setText("出示车票");
                        statusHolder.statusView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_ticket_1));
                        statusHolder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white_bus));

                        // Reports only the ticket id of the bean bound now, captured as a final
                        // local.
                        statusHolder.statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onShowTicketClicked(item.getTicketId());
                            }
                        });


                        break;
                    case "2":
                        ((TicketHolder) holder).statusView.setText("已使用");
                        break;
                    case "3":
                        ((TicketHolder) holder).statusView.setText("已过期");
                        break;
                    case "4":
                        ((TicketHolder) holder).statusView.setText("已退票");

                        break;

                }

                // Set on every bind so a recycled card reports the route id of its current order;
                // header rows get no such handler.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClicked(item.getRouteId());
                    }
                });

                break;

        }
    }


    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Keys must match getItemType: 0 inflates the header layout, 1 the ticket layout; the
        // default case also builds a header holder.
        switch (viewType) {

            case 0:
                View titleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_head, parent, false);
                holder = new TicketTitleHolder(titleView);
                break;
            case 1:
                View bizView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_ticket, parent, false);
                holder = new TicketHolder(bizView);
                break;
            default:
                View defaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_head, parent, false);
                holder = new TicketTitleHolder(defaultView);

        }
        return holder;
    }

    /**
     * Caches the ticket card's text views, looked up once per inflated card.
     */
    class TicketHolder extends RecyclerView.ViewHolder {
        TextView stationView;
        TextView routeNameView;
        TextView dateView;
        TextView ticketIdView;
        TextView statusView;

        public TicketHolder(@NonNull View itemView) {
            super(itemView);
            stationView = itemView.findViewById(R.id.textView_stations);
            routeNameView = itemView.findViewById(R.id.textView_routeName);
            dateView = itemView.findViewById(R.id.textView_date);
            ticketIdView = itemView.findViewById(R.id.textView_ticketId);
            statusView = itemView.findViewById(R.id.textView_status);
        }
    }


    class TicketTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TicketTitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_textView);
        }

    }

    public void setListener(TicketActionListener listener) {
        this.listener = listener;
    }

}
