/*
 * Plans bus transfers between a start and a destination and lists the resulting plans. The start
 * is filled once from a location event or picked in ActivityRealTimeTransferInput, and the
 * destination is always picked there; the picker returns a name and coordinates under request
 * codes 31 and 32. searchRoute sends an asynchronous bus route query built from both coordinates,
 * and onTransferResult turns each returned path into a TransferPlanBean made of walk and bus
 * steps. Tapping a plan opens ActivityRealTimeTransferDetail with that plan. Location permission
 * is asked for at start-up, and location updates are turned on only after it is granted.
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.map.api.services.busline.BusStationItem;
import lib.map.api.services.core.GeoPoint;
import lib.map.api.services.route.BusPath;
import lib.map.api.services.route.BusRouteResult;
import lib.map.api.services.route.BusStep;
import lib.map.api.services.route.DriveRouteResult;
import lib.map.api.services.route.RideRouteResult;
import lib.map.api.services.route.RouteBusLineItem;
import lib.map.api.services.route.RouteBusWalkItem;
import lib.map.api.services.route.RouteSearch;
import lib.map.api.services.route.WalkRouteResult;
import lib.permission.core.JPermission;
import lib.permission.core.PermissionCallback;
import lib.permission.core.PermissionCallbackDefaults;

import com.amap.api.maps.model.LatLng;
import com.prinolix.qrcode.shandong.jining.GYDZApplication;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.model.LocationEvent;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.PermissionRequestHandler;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferPlanBean;
import com.prinolix.qrcode.shandong.jining.view.adapter.TransferPlanAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多线路查询页面
 */
public class ActivityRealTimeTransfer extends NormalTitleActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    private Button searchButton;
    private TextView startText;
    private TextView targetText;
    private ImageView swapButton;
    private ListView planList;

    /**
     * Backing list shared with planAdapter; it is cleared and refilled in place, so the adapter
     * must be notified after each change rather than given a new list.
     */
    private List<TransferPlanBean> plans;
    private TransferPlanAdapter planAdapter;

    private RouteSearch routeSearch;
    private LatLng startLatLng;
    private LatLng targetLatLng;
    /**
     * Stays true until a start point is set, either by the first LocationEvent with an address or
     * by a pick from the start picker; once it is false, later location events no longer overwrite
     * the start.
     */
    private boolean locationPending = true;
    private String cityName = "";
    /**
     * Request code for the system location settings screen; any return from that screen asks for
     * permission again.
     */
    private final int locationSettingsRequestCode = 100;
    private final int permissionRequestCode = 127;

    /**
     * Only the GPS provider is checked, so location through the network alone counts as off here.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        // When GPS is off, the user is sent to the system location settings instead of being asked
        // for permission; onActivityResult brings the flow back to this method.
        if(isGpsEnabled()) {
            JPermission.with(this)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                    .rationale(new PermissionRequestHandler("定位权限使用说明",
                            "该业务需要获取您的位置信息，因此需要申请你的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。"))
                    .listener(new PermissionCallback() {
                        // Granting here does nothing more; location updates are started only by
                        // the permission listener in onCreateInitView.
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {

                        }
                        @Override
                        public void onDenied(List permissions, boolean never) {
                            PermissionCallbackDefaults.handleDenied(this, permissions, never);
                        }
                    });
        }else {
            showAlertDialog("请打开位置信息", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转系统界面开启
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,locationSettingsRequestCode);
                }
            });
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void retryLocationPermission(){
        //从系统位置设置返回后重新申请
        requestLocationPermission();
    }

    /**
     * Formats a non-negative second count as hours, minutes and seconds and omits leading zero
     * units; for example, 3725 gives "1 小时2 分5 秒", 125 gives "2 分5 秒" and 45 gives "45 秒".
     */
    private static String formatDuration(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("秒数不能为负数");
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(" 小时");
        }
        // Minutes are kept whenever hours are shown, so 3605 gives "1 小时0 分5 秒".
        if (minutes > 0 || hours > 0) {
            builder.append(minutes).append(" 分");
        }
        builder.append(seconds).append(" 秒");
        return builder.toString();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        requestLocationPermission();
    }

    @Override
    public void onTransferResult(BusRouteResult transfer_result, int error_code) {
        // The progress shown by searchRoute is dismissed for every result code, but only code 1000
        // replaces the list, so on other codes the previous plans stay on screen.
        dissmissProgress();

        if (error_code == 1000) {
            // Old plans are cleared before the empty check, so a successful but empty result
            // leaves an empty list plus the toast.
            plans.clear();
            planAdapter.notifyDataSetChanged();
            if (transfer_result == null || transfer_result.getPaths() == null || transfer_result.getPaths().isEmpty()) {
                ToastUtil.showToast(this, "路线规划失败，请重试");
                return;
            }
            List<BusPath> pathList = transfer_result.getPaths();
            for (int i = 0; i < pathList.size(); i++) {
                TransferPlanBean planBean = new TransferPlanBean();
                //该计划的步骤
                ArrayList<TransferPlanBean.StepBean> stepBeans = new ArrayList<>();
                List<BusStep> stepList = pathList.get(i).getSteps();
                // One BusStep can yield up to two StepBeans: a walk part first, then a bus part,
                // each added only when present.
                for (int j = 0; j < stepList.size(); j++) {
                    //步行
                    RouteBusWalkItem walk = stepList.get(j).getWalk();
                    //换乘、公交
                    RouteBusLineItem bus = stepList.get(j).getBusLine();
                    //该计划中单个步骤内容
                    TransferPlanBean.StepBean stepBean = new TransferPlanBean.StepBean();
                    if (walk != null) {
                        stepBean.setType("WALK");
                        stepBean.setContent("步行" + walk.getDistance() + "米" + "(" + formatDuration(walk.getDuration()) + ")");
                        stepBean.setStations(walk.getDistance()+"米");
                        stepBeans.add(stepBean);
                    }
                    // A fresh bean is needed here because the walk bean above may already be in
                    // the list.
                    stepBean = new TransferPlanBean.StepBean();
                    if (bus != null) {
                        int stations = bus.getPassStationNum();
                        BusStationItem stationSame = bus.getDepartureStation();
                        BusStationItem stationExit = bus.getArrivalStation();
                        String busStepName = bus.getBusLineName();
                        stepBean.setContent(busStepName);
                        stepBean.setStations(stations+"");
                        stepBean.setStartBusStationName(stationSame.getBusStationName());
                        stepBean.setArrivalBusStationName(stationExit.getBusStationName());
                        // The line type is read from the name before the first '('. A prefix
                        // ending in 路, such as "3路(...)", is BUSLINE and one ending in 线 is
                        // SUBWAY. Any other prefix, or a name without '(', is UNKNOWN.
                        int bracketStartIndex = busStepName.indexOf('(');
                        if (busStepName.indexOf('(') != -1) {
                            if (busStepName.substring(0, bracketStartIndex).endsWith("路")) {
                                stepBean.setType("BUSLINE");
                            } else if (busStepName.substring(0, bracketStartIndex).endsWith("线")) {
                                stepBean.setType("SUBWAY");
                            } else {
                                stepBean.setType("UNKNOWN");
                            }
                        } else {
                            stepBean.setType("UNKNOWN");
                        }
                        stepBeans.add(stepBean);
                    }
                }

                //路程、时间
                planBean.setDistance(pathList.get(i).getDistance());
                planBean.setDuration(pathList.get(i).getDuration());
                // Each plan copies the texts of both fields as they read when the result arrived.
                planBean.setCurentPosition(startText.getText().toString());
                planBean.setTargetPosition(targetText.getText().toString());
                planBean.setStepBeans(stepBeans);
                plans.add(planBean);
            }
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult i, int j) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult i, int j) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult i, int j) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the location settings screen retries with any result code, whether or not
        // location was turned on.
        if(requestCode == locationSettingsRequestCode){
            retryLocationPermission();
        }
        // Start picker result; result code 3 is what ActivityRealTimeTransferInput sets when an
        // item is chosen.
        if (requestCode == 31) {
            if (resultCode == 3) {
                startText.setText(data.getStringExtra("position"));
                // A picked start stops later location events from replacing it.
                locationPending = false;
                double latitude = data.getDoubleExtra("lati", 0);
                double longi = data.getDoubleExtra("longi", 0);
                // A latitude of 0 is read as no coordinate, so the previous startLatLng is kept
                // while the text changes.
                if (latitude != 0) {
                    startLatLng = new LatLng(latitude, longi);
                }
                // A search runs when the other end has either text or coordinates; searchRoute
                // itself then requires both on each end and shows a toast otherwise.
                if (targetLatLng != null || !TextUtils.isEmpty(targetText.getText().toString().trim())) {
                    searchRoute();
                }
            }
        }
        // Destination picker result, handled like the start but without touching locationPending.
        if (requestCode == 32) {
            if (resultCode == 3) {
                targetText.setText(data.getStringExtra("position"));
                double latitude = data.getDoubleExtra("lati", 0);
                double longi = data.getDoubleExtra("longi", 0);
                if (latitude != 0) {
                    targetLatLng = new LatLng(latitude, longi);
                }
                Log.e("Amap", "现-经度：" + longi + ",纬度：" + latitude);
                if (startLatLng != null || !TextUtils.isEmpty(startText.getText().toString().trim())) {
                    searchRoute();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_point_text:
                Bundle bundle = new Bundle();
                bundle.putString("first", startText.getText().toString().trim());
                bundle.putString("current", startText.getText().toString().trim());
                // Coordinates are sent only when known; otherwise the picker reads 0 for both.
                if (startLatLng != null) {
                    bundle.putDouble("lati", startLatLng.latitude);
                    bundle.putDouble("longi", startLatLng.longitude);
                }
                Intent intent = new Intent(this, ActivityRealTimeTransferInput.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 31);
                break;
            case R.id.end_point_text:
                bundle = new Bundle();
                bundle.putString("first", targetText.getText().toString().trim());
                // The destination picker also receives the start text and start coordinates as its
                // reference point, which it lists first and measures tip distances from.
                bundle.putString("current", startText.getText().toString().trim());
                if (startLatLng != null) {
                    bundle.putDouble("lati", startLatLng.latitude);
                    bundle.putDouble("longi", startLatLng.longitude);
                }
                intent = new Intent(this, ActivityRealTimeTransferInput.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 32);
                break;
            case R.id.swap_point:
                // Texts are always swapped, but coordinates are swapped and a search started only
                // when a start coordinate exists; otherwise the texts change ends while
                // startLatLng and targetLatLng stay where they were.
                String start = startText.getText().toString().trim();
                String target = targetText.getText().toString().trim();
                targetText.setText(start);
                startText.setText(target);
                LatLng latLng = startLatLng;
                if (latLng != null) {
                    startLatLng = targetLatLng;
                    targetLatLng = latLng;
                    searchRoute();
                }
                break;
            case R.id.search_button:
                searchRoute();
                break;
        }
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.real_time_bus));
        searchButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        startText.setOnClickListener(this);
        targetText.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onLocationCallback receives
        // LocationEvent posts only while this screen exists.
        EventBus.getDefault().register(this);
        JPermission.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .rationale(new PermissionRequestHandler("定位权限使用说明",
                        "该业务需要获取您的位置信息，因此需要申请你的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。"))
                .listener(new PermissionCallback() {
                    // Location updates are turned on only from this grant callback; onDestroy
                    // stops them and removes the listener.
                    @Override
                    public void onGranted(List<String> permissions, boolean isAll) {
                        ((GYDZApplication)getApplication()).initLocation(true);
                        ((GYDZApplication)getApplication()).startLocation();
                    }
                    @Override
                    public void onDenied(List permissions, boolean never) {
                        PermissionCallbackDefaults.handleDenied(this, permissions, never);
                    }
                });
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        swapButton = findViewById(R.id.swap_point);
        searchButton = findViewById(R.id.search_button);
        startText = findViewById(R.id.start_point_text);
        targetText = findViewById(R.id.end_point_text);
        planList = findViewById(R.id.route_plan_list);
        // plans must already exist here; it is created in setActivityLayout, which has to run
        // before this method.
        planAdapter = new TransferPlanAdapter(this, plans);
        planList.setAdapter(planAdapter);
        planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransferPlanBean planBean = plans.get(position);
                Bundle bundle = new Bundle();
                // The whole plan is passed as a Serializable under "detail", which
                // ActivityRealTimeTransferDetail reads back.
                bundle.putSerializable("detail", planBean);
                transAty(ActivityRealTimeTransferDetail.class, bundle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GYDZApplication)getApplication()).unregisterLocationListener();
        ((GYDZApplication)getApplication()).stopLocation();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationCallback(LocationEvent locationEvent) {
        // Only the first event with a non-null address is used while locationPending is true;
        // events without an address are ignored.
        if (locationEvent.address != null && locationPending) {
            double latitude = locationEvent.latitude;
            double longitude = locationEvent.longitude;
            String address = locationEvent.address;
            startText.setText(address);
            startLatLng = new LatLng(latitude, longitude);
            locationPending = false;
            Log.e("Amap", "原-经度：" + longitude + ",纬度：" + latitude + ",地址：" + address);
        }
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_realtime_transfer);
        plans = new ArrayList<>();
        // If RouteSearch cannot be constructed, the exception is dropped and routeSearch stays
        // null; the catch in searchRoute then reports any search as failed.
        try {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        } catch (Exception e) {
        }
    }

    public void searchRoute() {
        // Progress is shown before validation, so each early return must dismiss it again.
        showProgress();
        // Each end needs text and a coordinate, since the query below is built from the
        // coordinates only.
        if (startLatLng == null || TextUtils.isEmpty(startText.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入起点位置");
            dissmissProgress();
            return;
        }
        if (targetLatLng == null || TextUtils.isEmpty(targetText.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入目的地");
            dissmissProgress();
            return;
        }
        try {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new GeoPoint(startLatLng.latitude, startLatLng.longitude),
                    new GeoPoint(targetLatLng.latitude, targetLatLng.longitude));
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "0537", 0);
            // The answer comes back asynchronously through onTransferResult, which dismisses the
            // progress.
            routeSearch.searchBusRouteAsync(query);
        } catch (Exception e) {
            dissmissProgress();
            ToastUtil.showToast(this, "路线规划失败，请重试");
        }
    }


}
