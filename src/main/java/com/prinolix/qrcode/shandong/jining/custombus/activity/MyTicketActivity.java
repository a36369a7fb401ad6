/*
 * Lists the user's custom bus tickets. Init parses the stored params, sets up the list, and loads
 * the tickets; a swipe loads them again. The response's today, unused and used groups are
 * flattened into one list. Each non-empty group gets a header row first, and every ticket in it is
 * marked type "1". Tapping the show action opens the ticket screen by ticket id, and tapping a row
 * opens route detail with "from" set to "ticket".
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.QueryUserTicketsRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.TicketListAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.MyTicketListInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.TypeAble;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;

public class MyTicketActivity extends NormalTitleActivity {

    private TextView tipsView;
    private SwipeRefreshLayout refreshLayout;
    private TicketListAdapter<MyTicketListInfo.TodayOrderListBean> ticketAdapter;

    @Override
    protected void setActivityLayout() {

        super.setActivityLayout();

        setContentView(R.layout.activity_my_ticket);
    }

    @Override
    protected void onCreateInitView() {

        super.onCreateInitView();

        setTitle("我的车票");
        // The parsed params go into the inherited loadQrcodeParamBean that every loadTickets call
        // sends, so this must run before loadTickets.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        setupRecyclerView();
        loadTickets();
    }

    @Override
    protected void onCreatebindView() {

        super.onCreatebindView();
        tipsView = findViewById(R.id.tv_tips);
        // setupRecyclerView calls methods on refreshLayout, so it depends on this lookup having
        // been done first.
        refreshLayout = findViewById(R.id.refreshLayout_list);
    }

    private void setupRecyclerView() {

        RecyclerView ticketRecycler = findViewById(R.id.rv_ticketList);
        //下拉刷新相关
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));//控件的刷新颜色设置
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadTickets();
            }
        });

        ticketAdapter = new TicketListAdapter<>();
        ticketAdapter.setListener(new TicketListAdapter.TicketActionListener() {
            @Override
            public void onShowTicketClicked(String ticketId) {

                Bundle bundle = new Bundle();
                bundle.putString("ticketId", ticketId);
                transAty(CustomTicketToShowActivity.class, bundle);
            }

            @Override
            public void onItemClicked(String routeId) {

                Bundle bundle = new Bundle();
                // CustomLineDetailActivity treats "ticket" as its last case and reads the route id
                // from "ticketRouteId".
                bundle.putString("from", "ticket");
                bundle.putString("ticketRouteId", routeId);
                transAty(CustomLineDetailActivity.class, bundle);
            }
        });
        ticketRecycler.setLayoutManager(new LinearLayoutManager(this));
        ticketRecycler.setAdapter(ticketAdapter);
    }

    private void loadTickets() {

        new QueryUserTicketsRequest(loadQrcodeParamBean, sharePreferenceLogin, new ResultCallback() {
            @Override
            public void onSuccess(String success_msg) {

                MyTicketListInfo ticketListInfo = new Gson().fromJson(success_msg, MyTicketListInfo.class);
                tipsView.setText(ticketListInfo.getTips());
                // A raw list is used because header beans and TypeAble tickets are mixed in it.
                ArrayList allTickets = new ArrayList<>();

                // A group with no tickets gets no header row. For example, 2 today, 0 unused and 1
                // used give five rows: header, ticket, ticket, header, ticket.
                if (!ticketListInfo.getTodayOrderList().isEmpty()) {

                    // A TodayOrderListBean built from "0" and the group title serves as the header
                    // row.
                    allTickets.add(new MyTicketListInfo.TodayOrderListBean("0", "今日车票"));
                    for (TypeAble ticket : ticketListInfo.getTodayOrderList()) {

                        // Every ticket's type is set to "1" here, whatever value it arrived with.
                        ticket.setType("1");
                        allTickets.add(ticket);
                    }
                }
                if (!ticketListInfo.getUnUsedOrderList().isEmpty()) {

                    allTickets.add(new MyTicketListInfo.TodayOrderListBean("0", "待乘车票"));
                    for (TypeAble ticket : ticketListInfo.getUnUsedOrderList()) {

                        ticket.setType("1");
                        allTickets.add(ticket);
                    }
                }
                if (!ticketListInfo.getUsedOrderList().isEmpty()) {

                    allTickets.add(new MyTicketListInfo.TodayOrderListBean("0", "已用车票"));
                    for (TypeAble ticket : ticketListInfo.getUsedOrderList()) {

                        ticket.setType("1");
                        allTickets.add(ticket);
                    }
                }

                refreshLayout.setRefreshing(false);
                // The adapter's data is replaced with the rebuilt list on every load, so old rows
                // do not carry over.
                ticketAdapter.setListData(allTickets);
                ticketAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onFailure(String code, ArrayList<String> msg) {

                refreshLayout.setRefreshing(false);
                // Failure codes are passed to checkAllUpadate on the activity field.
                activity.checkAllUpadate(code, msg);
            }
        }, getLocalVersionName()).queryUserTickets();
    }
}
