/*
 * Lists the user's collected bus routes and opens the route search. onStart asks the server for
 * the collection, and onListLoaded refills collectRoutes, which the adapter shares. A tap opens
 * the route's bus screen with its RouteID. A long press asks for confirmation, then sends a delete
 * request, and on success queries the collection again. Replies arrive as string lists: field 0 is
 * the result code ("01" is success) and field 2 is the JSON data; other codes go to
 * checkAllUpadate.
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.AllRouteInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.request.CollectRouteRequest;
import com.prinolix.qrcode.shandong.jining.request.DeleteRouteRequest;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.RouteCollectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交首页: the user's collected routes (a tap shows the route's buses, a long press removes it)
 * and the way into the route search.
 */
public class ActivityRealTimeBusHome extends NormalTitleActivity
        implements CollectRouteRequest.CollectRouteListener, DeleteRouteRequest.RouteListListener {

    private TextView searchEntry;
    private TextView emptyText;
    private ListView collectList;
    private RouteCollectAdapter collectAdapter;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place, never
     * replaced; that way notifyDataSetChanged reaches the adapter.
     */
    private final List<AllRouteInfo.RouteListBean> collectRoutes = new ArrayList<>();

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_real_time_bus_home);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        searchEntry = findViewById(R.id.tv_search_entry);
        emptyText = findViewById(R.id.tv_collect_empty);
        collectList = findViewById(R.id.list_collect_route);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.real_time_bus));
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transAty(ActivityRealTimeBusSearch.class);
            }
        });
        collectAdapter = new RouteCollectAdapter(this, collectRoutes);
        collectList.setAdapter(collectAdapter);
        collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list position indexes collectRoutes directly, because the adapter shows this
                // list in the same order.
                bundle.putInt("RouteID", collectRoutes.get(position).getRouteID());
                transAty(ActivityRealTimeBusShowBusInfo.class, bundle);
            }
        });
        collectList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the dialog's click handler can still delete the route that was
                // pressed after the list has changed.
                final AllRouteInfo.RouteListBean route = collectRoutes.get(position);
                showTwoButtonAlertDialog("取消收藏" + route.getRouteName() + "？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        new DeleteRouteRequest(ActivityRealTimeBusHome.this, ActivityRealTimeBusHome.this).deleteRoute(route.getRouteID());
                    }
                });
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the route.
                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every return, so a route collected on the bus screen shows at once.
        showProgress();
        new CollectRouteRequest(this, this).queryCollectRoute();
    }

    @Override
    public void onListLoaded(ArrayList<String> fields) {
        dissmissProgress();
        // Null means no usable reply, so a general error dialog is shown and the list is left as
        // it was.
        if (fields == null) {
            showExceptionAlertDialog();
            return;
        }
        if (!"01".equals(fields.get(0))) {
            checkAllUpadate(fields.get(0), fields, false);
            return;
        }
        // An unparsable payload or a missing route list leaves the collection empty, and the
        // empty-state text is then shown instead of stale rows.
        AllRouteInfo info = (AllRouteInfo) JsonUtils.fromJson(fields.get(2), new AllRouteInfo());
        collectRoutes.clear();
        if (info != null && info.getRouteList() != null) {
            collectRoutes.addAll(info.getRouteList());
        }
        collectAdapter.notifyDataSetChanged();
        // Example: a reply with zero routes shows the empty text and hides nothing else; three
        // routes hide it.
        emptyText.setVisibility(collectRoutes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCollectRouteError(String errorMessage) {
        dissmissProgress();
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    public void onRouteListLoaded(ArrayList<String> fields) {
        dissmissProgress();
        if (fields != null && "01".equals(fields.get(0))) {
            ToastUtil.showToast(this, "已取消收藏");
            // A successful delete reloads the whole collection rather than removing the row
            // locally, so the list always matches the server.
            new CollectRouteRequest(this, this).queryCollectRoute();
        } else if (fields != null) {
            checkAllUpadate(fields.get(0), fields, false);
        } else {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onDeleteRouteError(String errorMessage) {
        dissmissProgress();
        ToastUtil.showToast(this, errorMessage);
    }
}
