/*
 * Shows custom bus routes filtered by a start text and a destination text, and lets the user buy a
 * ticket, open a route's detail page or apply for a route. Tapping either position opens a search
 * page, and its result comes back through onActivityResult into applyResult. Swapping, clearing,
 * pulling to refresh and a RefreshEvent all end in loadRoutes, which reads both texts, queries the
 * server and rebuilds a flat adapter list of header rows and route rows. The host must be a
 * ParentActivity, whose stored parameters, login preferences and version name feed every request.
 */
package com.prinolix.qrcode.shandong.jining.teamorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.model.PageSelectEvent;
import com.prinolix.qrcode.shandong.jining.model.RefreshEvent;
import com.prinolix.qrcode.shandong.jining.net.request.AgreeVoteRouteRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryRouteListRequest;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusBuyTicketActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomLineDetailActivity;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.LineListAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineDetailInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineListInfo;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteListFragment extends Fragment {
    private ParentActivity parentActivity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView routeRecycler;
    /**
     * Holds one flat list that mixes section header rows (type "0") with route rows (type "1" or
     * "2"), as built by loadRoutes.
     */
    private LineListAdapter<CustomLineListInfo.RouteInfoListBean> routeAdapter;
    private LinearLayout emptyLayout;
    private TextView tipsText;

    private TextView topTitle;
    private TextView fromText;
    private TextView toText;
    private ImageView swapButton;
    /**
     * Copies of the two position texts, taken at the start of each loadRoutes call and sent as the
     * query filters.
     */
    private String fromKeyword = "";
    private String toKeyword = "";
    /**
     * True when the last query was sent with both positions empty; the success handler uses it to
     * pick the label for the main route section's header.
     */
    private boolean noFilter = true;
    /**
     * Set by each successful query: true when all three route lists came back empty. onMsg reads
     * it to choose between resetting the filters and closing the activity.
     */
    public boolean isEmptyList=false;

    /**
     * Looks up every view that bindListeners and loadRoutes use, so it must run before both; the
     * two clear buttons are wired here.
     */
    private void initViews(View root) {
        emptyLayout = root.findViewById(R.id.layout_custombus_empty);
        tipsText = root.findViewById(R.id.txt_tips);
        topTitle = root.findViewById(R.id.txt_title);
        swapButton = root.findViewById(R.id.btn_exchange_position);
        routeRecycler = root.findViewById(R.id.recycler_route_list);
        fromText = root.findViewById(R.id.txt_cur_position);
        toText = root.findViewById(R.id.txt_des_position);
        refreshLayout = root.findViewById(R.id.swipe_refresh_routes);
        ImageButton clearFrom = root.findViewById(R.id.btn_clear_cur_position);
        clearFrom.setOnClickListener(this::clearFrom);
        ImageButton clearTo = root.findViewById(R.id.btn_clear_des_position);
        clearTo.setOnClickListener(this::clearTo);
    }

    /**
     * Handles a search page result. When the "position" extra is empty, both fields are filled at
     * once from the "from" and "to" extras; otherwise only the field that opened the search
     * changes. The reload is not forced, so picking only a start while the destination is blank
     * runs no query.
     */
    private void applyResult(Intent data, TextView visualTextView) {
        if (TextUtils.isEmpty(data.getStringExtra("position"))) {
            fromText.setText(data.getStringExtra("from"));
            toText.setText(data.getStringExtra("to"));
        } else {
            visualTextView.setText(data.getStringExtra("position"));
        }
        loadRoutes(false);
    }

    /**
     * Wires the title, both position fields, the swap button, pull to refresh and the adapter
     * callbacks, and creates routeAdapter, which loadRoutes fills later.
     */
    private void bindListeners() {
        topTitle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a PageSelectEvent with the value 3 on the default EventBus; this
                        // fragment does not navigate itself.
                        EventBus.getDefault().post(
                                new PageSelectEvent(3));
                    }
                }
        );
        fromText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 31 marks a start search; onActivityResult matches it,
                        // together with result code 3, to write into fromText.
                        PageNavigator.openSearchStationOrRoute(RouteListFragment.this, 31);
                    }
                }
        );
        toText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 32 marks a destination search, routed to toText by
                        // onActivityResult.
                        PageNavigator.openSearchStationOrRoute(RouteListFragment.this, 32);
                    }
                }
        );
        swapButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the two texts and reloads without forcing, so a query runs only
                        // when both sides hold text.
                        String tmp = fromText.getText().toString();
                        fromText.setText(toText.getText().toString());
                        toText.setText(tmp);
                        loadRoutes(false);
                    }
                }
        );

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_ffa42b));
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull to refresh forces the query, so it loads even when one or both
                        // fields are empty.
                        loadRoutes(true);
                    }
                }
        );
        routeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        routeAdapter = new LineListAdapter<>();
        routeAdapter.setListener(
                new LineListAdapter.LineActionListener() {
                    @Override
                    public void onBuyClicked(CustomLineListInfo.RouteInfoListBean route) {
                        // The buy page gets a CustomRouteInfoBean built from the row's fields
                        // under the "routeId" key, not the list row itself, unlike the detail page
                        // below.
                        Bundle bundle = new Bundle();
                        CustomLineDetailInfo.CustomRouteInfoBean routeInfoBean = new CustomLineDetailInfo.CustomRouteInfoBean();
                        routeInfoBean.setRouteId(route.getRouteId());
                        routeInfoBean.setRouteDesc(route.getRouteDesc());
                        routeInfoBean.setStartTime(route.getStartTime());
                        routeInfoBean.setRouteName(route.getRouteName());
                        routeInfoBean.setStartStation(route.getStartStation());
                        routeInfoBean.setEndStation(route.getEndStation());
                        routeInfoBean.setTicketPrice(route.getTicketPrice());
                        bundle.putSerializable("routeId", routeInfoBean);
                        parentActivity.transAty(CustomBusBuyTicketActivity.class, bundle);
                    }

                    @Override
                    public void onRouteClicked(CustomLineListInfo.RouteInfoListBean route) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("routeId", route);
                        // Type "2" is set only on rows from the vote list in loadRoutes, so those
                        // open the detail page in vote mode; every other route opens in route
                        // mode.
                        if (route.getType().equals("2")) {
                            bundle.putString("from", "vote");
                        } else {
                            bundle.putString("from", "route");
                        }
                        parentActivity.transAty(CustomLineDetailActivity.class, bundle);
                    }

                    @Override
                    public void onApplyClicked(CustomLineListInfo.RouteInfoListBean route) {
                        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
                        // Parses the stored parameter JSON; the fresh instance only tells
                        // JsonUtils the target type and is replaced by the cast result.
                        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), paramBean);
                        new AgreeVoteRouteRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), route.getRouteId(),
                                new AgreeVoteRouteRequest.AgreeVoteRouteCallback() {
                                    @Override
                                    public void onAgreeVoteRouteError(String resultDesc) {
                                        ToastUtil.showToast(getActivity(), "申请失败");
                                    }

                                    @Override
                                    public void onAgreeVoteRouteSucceeded(String resultDesc) {
                                        ToastUtil.showToast(getActivity(), "申请成功");
                                    }

                                    @Override
                                    public void onAgreeVoteRouteFailed(String resultCode, ArrayList<String> resultDesc) {
                                        // Error and failure show the same toast; only success
                                        // shows a different one.
                                        ToastUtil.showToast(getActivity(), "申请失败");
                                    }
                                }
                        ).agreeVoteRoute2();
                    }
                }
        );
        routeRecycler.setAdapter(routeAdapter);
    }

    private void clearFrom(View view) {
        fromText.setText("");
        loadRoutes(true);
    }

    private void clearTo(View view) {
        toText.setText("");
        loadRoutes(true);
    }

    public static RouteListFragment newInstance() {
        return new RouteListFragment();
    }

    /**
     * Reads both position texts and queries when allowed. With silentRefresh true it loads
     * whatever the texts are; with false both must be non-empty. Example: start "A" and an empty
     * destination with false stops here and no request is sent.
     */
    private void loadRoutes(boolean silentRefresh) {
        fromKeyword = fromText.getText().toString();
        toKeyword = toText.getText().toString();
        // Without a forced refresh, only query once both positions are filled in
        boolean canLoad =
                silentRefresh || (!TextUtils.isEmpty(fromKeyword) && !TextUtils.isEmpty(toKeyword));
        if (!canLoad) {
            // Stops the refresh indicator so a skipped load never leaves it spinning.
            refreshLayout.setRefreshing(false);
            return;
        }
        // Recorded before the request so the success callback can label the main section by
        // whether any filter was applied.
        noFilter = TextUtils.isEmpty(fromKeyword) && TextUtils.isEmpty(toKeyword);
        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), paramBean);
        new QueryRouteListRequest(fromKeyword, toKeyword, paramBean, parentActivity.sharePreferenceLogin, new ResultCallback() {
            @Override
            public void onSuccess(String resultDesc) {
                // Parses with Gson and flattens up to three sections in a fixed order: user
                // routes, then open or recommended routes, then vote routes. Each non-empty
                // section gets a type "0" header row before its routes. Example: two user routes
                // and one vote route give five rows: header, route, route, header, route.
                CustomLineListInfo listInfo = new Gson().fromJson(resultDesc, CustomLineListInfo.class);
                // Entries of type "0" are section headers; "2" marks routes still open for voting
                List<CustomLineListInfo.RouteInfoListBean> list = new ArrayList<>();
                if (!AppUtil.isListEmpty(listInfo.getUserRouteInfoList())) {
                    list.add(new CustomLineListInfo.RouteInfoListBean("0", "常用路线"));
                    for (CustomLineListInfo.RouteInfoListBean bean : listInfo.getUserRouteInfoList()) {
                        // Tagging rows "1" makes onRouteClicked open them as regular routes.
                        bean.setType("1");
                        list.add(bean);
                    }
                }
                if (!AppUtil.isListEmpty(listInfo.getRouteInfoList())) {
                    list.add(new CustomLineListInfo.RouteInfoListBean("0", noFilter ? "推荐路线" : "开通路线"));
                    for (CustomLineListInfo.RouteInfoListBean bean : listInfo.getRouteInfoList()) {
                        bean.setType("1");
                        list.add(bean);
                    }
                }
                if (!AppUtil.isListEmpty(listInfo.getVoteRouteInfoList())) {
                    list.add(new CustomLineListInfo.RouteInfoListBean("0", "即将开通路线"));
                    for (CustomLineListInfo.RouteInfoListBean bean : listInfo.getVoteRouteInfoList()) {
                        bean.setType("2");
                        list.add(bean);
                    }
                }
                // Only when all three sections are empty does the empty layout, showing the
                // server's tips text, replace the list.
                if (AppUtil.isListEmpty(listInfo.getUserRouteInfoList()) && AppUtil.isListEmpty(listInfo.getRouteInfoList()) && AppUtil.isListEmpty(listInfo.getVoteRouteInfoList())) {
                    isEmptyList=true;
                    emptyLayout.setVisibility(View.VISIBLE);
                    routeRecycler.setVisibility(View.GONE);
                    tipsText.setText(listInfo.getTips());
                } else {
                    isEmptyList=false;
                    routeRecycler.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
                // The adapter gets the new list even when it is empty, so rows from an earlier
                // query are dropped.
                routeAdapter.setListData(list);
                routeAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String resultDesc) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(parentActivity, resultDesc);

            }

            @Override
            public void onFailure(String resultCode, ArrayList<String> resultDesc) {
                refreshLayout.setRefreshing(false);
                // Failure codes and their message list go to the host activity's checkAllUpadate.
                parentActivity.checkAllUpadate(resultCode, resultDesc);
            }
        }, parentActivity.getLocalVersionName()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 31 && resultCode == 3) {
            applyResult(data, fromText);
        }
        if (requestCode == 32 && resultCode == 3) {
            applyResult(data, toText);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a ParentActivity, or this cast throws; the reference is used by every
        // request and page change.
        parentActivity = (ParentActivity) context;
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_fragment_routelist, container, false);
        // Registered here and unregistered in onDestroyView, so onMsg only runs while the views it
        // touches exist.
        EventBus.getDefault().register(this);
        // Views are found first, then listeners and the adapter are set up, and only then does the
        // first load start. That load is forced, so all routes show with no filter.
        initViews(rootView);
        bindListeners();
        loadRoutes(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(RefreshEvent event) {
        if (isEmptyList){
            fromText.setText("");
            toText.setText("");
            loadRoutes(true);
        }else {
            getActivity().finish();
        }

    }

}
