/*
 * Shows the user's custom bus orders for one ticket type in a pull-to-refresh list, where the user
 * can delete an order after confirming or open its detail screen. onAttach reads the ticket type
 * argument and parses request parameters from the host's stored JSON. onCreateView then binds the
 * views and calls initList, which builds the adapter over the shared orders list and starts the
 * first loadOrders. Each load replaces the list contents, and a successful delete removes one
 * entry. The host must be a ParentActivity, which supplies preferences, the version name, dialogs
 * and toasts.
 */
package com.prinolix.qrcode.shandong.jining.teamorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.TeamOrderDeleteRequest;
import com.prinolix.qrcode.shandong.jining.net.request.TeamOrderListRequest;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderDetailActivity;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.CustomBusOrderAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class CustomBusOrderListFragment extends Fragment {
    private ParentActivity parentActivity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CustomBusOrderAdapter orderAdapter;
    /**
     * The adapter holds this same list instance, so loads and deletes change it in place and never
     * reassign it.
     */
    private List<CustomBusOrderBean.ListBean> orders = new ArrayList<>();
    /**
     * Starts empty and is replaced in onAttach by the result of JsonUtils.fromJson on the stored
     * parameter string.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    /**
     * Placeholder until onAttach overwrites it with the argument from newInstance.
     */
    private String ticketType = "0";

    /**
     * Puts the ticket type in the arguments so that it survives fragment re-creation; onAttach
     * reads it back.
     */
    public static CustomBusOrderListFragment newInstance(String ticketType) {
        CustomBusOrderListFragment fragment = new CustomBusOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ticketType", ticketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View v) {
        refreshLayout = v.findViewById(R.id.swipe_refresh);
        recyclerView = v.findViewById(R.id.recycler_view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        ticketType = getArguments().getString("ticketType");
        // Throws ClassCastException if the hosting activity is not a ParentActivity.
        parentActivity = (ParentActivity) context;
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), paramBean);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_bus_order_list, container, false);
        bindViews(v);
        initList();
        return v;
    }

    private void initList() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        // A primary click on a row asks to delete that order, and a secondary click opens its
        // detail screen.
        orderAdapter = new CustomBusOrderAdapter(R.layout.item_custom_bus_order, orders, new CustomBusOrderAdapter.OnOrderClickListener() {
            @Override
            public void onPrimaryClick(int position) {
                // Deletion happens only after the user confirms the dialog. The order is the
                // one captured when the row was clicked.
                final CustomBusOrderBean.ListBean bean = orders.get(position);
                parentActivity.showTwoButtonAlertDialog("确定要删除此需求吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new TeamOrderDeleteRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(),
                                bean.getId(), new ResultCallback() {
                            @Override
                            public void onSuccess(String content) {
                                ToastUtil.showToast(parentActivity, "删除成功");
                                // Removes by the captured bean rather than the position, so the
                                // right entry goes even if a refresh shifted positions while the
                                // request ran.
                                orders.remove(bean);
                                orderAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String errNo) {
                                ToastUtil.showToast(parentActivity, "删除失败");
                            }

                            @Override
                            public void onFailure(String errData, ArrayList<String> errorText) {
                                ToastUtil.showToast(parentActivity, errorText.get(1));
                            }
                        }).execute();
                    }
                });
            }

            @Override
            public void onSecondaryClick(int position) {
                CustomBusOrderBean.ListBean listBean = orders.get(position);
                // The order travels as the bean extra, so ListBean must be Serializable or
                // Parcelable for putExtra to accept it.
                parentActivity.startActivity(new Intent(parentActivity, CustomBusOrderDetailActivity.class).putExtra("bean", listBean));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        recyclerView.setAdapter(orderAdapter);

        // The first load runs as soon as the list is ready; later loads come from pull-to-refresh.
        loadOrders();
    }

    private void loadOrders() {
        new TeamOrderListRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(),
                ticketType, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                // Every callback path stops the refresh spinner, whether the load succeeds, errors
                // or fails.
                refreshLayout.setRefreshing(false);
                CustomBusOrderBean orderBean = JSON.parseObject(content, CustomBusOrderBean.class);
                // Clearing first makes the list show exactly the latest server result, without
                // duplicates from earlier loads.
                orders.clear();
                orders.addAll(orderBean.getList());
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errNo) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(parentActivity, "获取包车记录失败");
            }

            @Override
            public void onFailure(String errData, ArrayList<String> errorText) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(parentActivity, errorText.get(1));
            }
        }).execute();
    }
}
