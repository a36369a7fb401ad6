/*
 * Shows one route's stations and the buses at them, taking its RouteID from the intent.
 * RouteStationLoader answers both the route load (onRouteStat) and the per-station query
 * (onStationResult). RouteCollector answers the collect button. onRouteStat rebuilds two parallel
 * lists in a single loop. stations holds ids and bus details for lookups, and sites feeds both
 * adapters. Replies carry a result code in field 0 ("01" is success) and JSON in field 2; any
 * other code goes to checkAllUpadate.
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.RealtimeBusQueryByStationidBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.request.RouteCollector;
import com.prinolix.qrcode.shandong.jining.request.RouteStationLoader;
import com.prinolix.qrcode.shandong.jining.toolbean.RealTimeBusBean;
import com.prinolix.qrcode.shandong.jining.toolbean.TestRealTimeBusBean;
import com.prinolix.qrcode.shandong.jining.toolbean.realtimebus.BusAndSiteInfo;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.TestRealTimeBusinfoBusLvAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.TestRealTimeBusinfoSiteLvAdapter;

import java.util.ArrayList;

/**
 * 线路实时信息 (int extra "RouteID"): the route's stations with the buses at them; a station tap
 * asks for the buses coming to it; the route can be collected.
 */
public class ActivityRealTimeBusShowBusInfo extends NormalTitleActivity
        implements RouteStationLoader.RouteStationCallback, RouteCollector.RouteCollectCallback {

    /**
     * Falls back to 0 when the intent has no "RouteID" extra; that 0 is then sent in every
     * request.
     */
    private int routeId;
    private TextView routeNameText;
    private TextView routeNextText;
    private TextView collectButton;
    private TextView refreshButton;
    private ListView busList;
    private ListView siteList;
    private TestRealTimeBusinfoBusLvAdapter busAdapter;
    private TestRealTimeBusinfoSiteLvAdapter siteAdapter;
    /**
     * Stays index-aligned with sites and with the rows of the station list, because onRouteStat
     * appends to both at the same step.
     */
    private final ArrayList<RealTimeBusBean> stations = new ArrayList<>();
    private final ArrayList<TestRealTimeBusBean> sites = new ArrayList<>();
    private RouteStationLoader stationLoader;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        routeId = getIntent().getIntExtra("RouteID", 0);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_real_time_bus_show_bus_info);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        routeNameText = findViewById(R.id.tv_route_name);
        routeNextText = findViewById(R.id.tv_route_next);
        collectButton = findViewById(R.id.tv_collect_route);
        refreshButton = findViewById(R.id.tv_refresh_route);
        busList = findViewById(R.id.list_bus);
        siteList = findViewById(R.id.list_site);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.real_time_bus));
        busAdapter = new TestRealTimeBusinfoBusLvAdapter(this);
        // The bus adapter reads the same sites list as the station adapter, so one refill updates
        // both views once each is notified.
        busAdapter.setSite(sites);
        busList.setAdapter(busAdapter);
        siteAdapter = new TestRealTimeBusinfoSiteLvAdapter(this, sites);
        siteList.setAdapter(siteAdapter);
        siteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress();
                // position indexes stations, which matches the tapped row because both lists are
                // built together in onRouteStat.
                stationLoader.queryStationById(routeId, stations.get(position).getStationId());
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                new RouteCollector(ActivityRealTimeBusShowBusInfo.this, ActivityRealTimeBusShowBusInfo.this).requestRoute(routeId);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoute();
            }
        });
        // Created before loadRoute, so the first request and any later station tap use the same
        // loader and arrive at this activity's callbacks.
        stationLoader = new RouteStationLoader(this, this);
        loadRoute();
    }

    /**
     * Shared by the first load and the refresh button; each call shows the progress view, which
     * the success and error callbacks dismiss.
     */
    private void loadRoute() {
        showProgress();
        stationLoader.loadRouteStat(routeId);
    }

    @Override
    public void onRouteStat(ArrayList<String> data) {
        dissmissProgress();
        if (data == null) {
            showExceptionAlertDialog();
            return;
        }
        if (!"01".equals(data.get(0))) {
            checkAllUpadate(data.get(0), data);
            return;
        }
        BusAndSiteInfo info = (BusAndSiteInfo) JsonUtils.fromJson(data.get(2), new BusAndSiteInfo());
        // When the station list is missing, the screen is left as it was and an error dialog is
        // shown instead.
        if (info == null || info.getStationList() == null) {
            showExceptionAlertDialog();
            return;
        }
        routeNameText.setText(info.getRouteName());
        routeNextText.setText(info.getRouteNameExt());
        // Both lists are cleared before the rebuild, so a refresh replaces the rows instead of
        // adding to them.
        stations.clear();
        sites.clear();
        for (BusAndSiteInfo.StationBean station : info.getStationList()) {
            // Each station starts with no bus and empty bus text; the inner loop below only marks
            // it when a bus reports this station's id.
            RealTimeBusBean bean = new RealTimeBusBean(station.getStationName(), station.getStationID(), "", "", 0);
            if (info.getBusList() != null) {
                for (BusAndSiteInfo.BusBean bus : info.getBusList()) {
                    // Example: stations 1, 2 and 3 with buses at stations 2 and 2. Only station 2
                    // gets havebus 1, and the second bus's name and state overwrite the first's.
                    if (station.getStationID().equals(bus.getStationID())) {
                        bean.setHavebus(1);
                        bean.setBusName(bus.getBusName());
                        bean.setLeaveOrStop(bus.getLeaveOrStop());
                    }
                }
            }
            stations.add(bean);
            TestRealTimeBusBean site = new TestRealTimeBusBean();
            site.setSite(bean.getSite());
            site.setHavesite(true);
            // The int flag on the station bean (1 or 0) becomes the boolean the site adapters use
            // to draw a bus.
            site.setHavebus(bean.getHavebus() == 1);
            sites.add(site);
        }
        busAdapter.notifyDataSetChanged();
        siteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRouteStatError(String msg) {
        dissmissProgress();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onStationResult(ArrayList<String> data) {
        dissmissProgress();
        if (data == null) {
            showExceptionAlertDialog();
            return;
        }
        if (!"01".equals(data.get(0))) {
            checkAllUpadate(data.get(0), data);
            return;
        }
        RealtimeBusQueryByStationidBean bean = (RealtimeBusQueryByStationidBean) JsonUtils.fromJson(data.get(2), new RealtimeBusQueryByStationidBean());
        // Builds one block per station: its name, then one line per bus with the name and first
        // forecast.
        StringBuilder text = new StringBuilder();
        if (bean != null && bean.getDataList() != null) {
            for (RealtimeBusQueryByStationidBean.DataListBean station : bean.getDataList()) {
                text.append(station.getStationName()).append('\n');
                if (station.getRealtimeInfoList() != null) {
                    for (RealtimeBusQueryByStationidBean.DataListBean.RealtimeInfoListBean bus : station.getRealtimeInfoList()) {
                        text.append(bus.getBusName()).append("  ").append(bus.getForeCastInfo1()).append('\n');
                    }
                }
            }
        }
        // An empty builder means no station data came back, so a fixed message is shown; trim
        // drops the final newline.
        showAlertDialog(text.length() == 0 ? "暂无车辆信息" : text.toString().trim(), null);
    }

    @Override
    public void onStationError(String msg) {
        dissmissProgress();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onRouteCollectSuccess(ArrayList<String> ackArrayList) {
        dissmissProgress();
        // Only result code "01" counts as collected; a reply with any other code still dismisses
        // the progress view before being handed on.
        if (ackArrayList != null && "01".equals(ackArrayList.get(0))) {
            ToastUtil.showToast(this, "收藏成功");
        } else if (ackArrayList != null) {
            checkAllUpadate(ackArrayList.get(0), ackArrayList, false);
        } else {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onRouteCollectError(String errMsg) {
        dissmissProgress();
        ToastUtil.showToast(this, errMsg);
    }
}
