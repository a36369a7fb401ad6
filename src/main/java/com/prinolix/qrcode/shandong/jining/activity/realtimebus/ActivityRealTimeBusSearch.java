/*
 * Shows a route search screen: beforeLayout starts a one-time load of every route through
 * RouteDataLoader, and the success callback fills allRoutes. As the user types, the text watcher
 * posts the trimmed query to searchHandler, which refills searchResults from allRoutes and
 * refreshes the adapter built on that list. Tapping a result opens ActivityRealTimeBusShowBusInfo
 * with that route's ID. The listeners set in onCreateInitView rely on onCreatebindView having
 * already assigned the views.
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.RouteDataLoader;
import com.prinolix.qrcode.shandong.jining.request.RouteDataLoader.RouteDataCallback;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.net.getbean.AllRouteInfo;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.adapter.RouteCollectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityRealTimeBusSearch extends NormalTitleActivity
        implements View.OnClickListener, RouteDataCallback {

    private EditText searchInput;
    private TextView clearButton;
    private TextView routeTextView;
    private Button searchButton;
    private ListView resultList;
    private RouteCollectAdapter routeAdapter;

    /**
     * Passed to JsonUtils.fromJson as the target object, then replaced by the parsed result.
     */
    private AllRouteInfo routeInfo = new AllRouteInfo();
    private List<AllRouteInfo.RouteListBean> allRoutes = new ArrayList();
    /**
     * Backs routeAdapter, so filtering clears and refills this same list and then notifies the
     * adapter.
     */
    private List<AllRouteInfo.RouteListBean> searchResults = new ArrayList();

    // Filters all routes by name or name extension on the search text
    private Handler searchHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only messages tagged 985, the tag the text watcher sets, are handled. A route
            // matches if either its name or its name extension contains the query as a
            // case-sensitive substring, so the query "3" matches a route named "K3".
            if (message.what == 985) {
                String str = (String) message.obj;
                // Cleared first so the list reflects only the latest query, not earlier ones.
                searchResults.clear();
                for (AllRouteInfo.RouteListBean routeInfoBean : allRoutes) {
                    boolean name = routeInfoBean.getRouteName().contains(str);
                    boolean extension = routeInfoBean.getRouteNameExt().contains(str);
                    if (name || extension) {
                        searchResults.add(routeInfoBean);
                    }
                }
                routeAdapter.notifyDataSetChanged();
            }
        }
    };

    protected void afterLayout() {
        super.afterLayout();
    }

    protected void beforeLayout() {
        super.beforeLayout();
        // Both onRouteDataSuccess and onRouteDataError dismiss this progress indicator.
        this.showProgress();
        RouteDataLoader loader = new RouteDataLoader(this, this);
        loader.loadAllRouteData();
    }

    public void onClick(View aty) {
        switch (aty.getId()) {
            case R.id.btn_common_search:
                // Filtering happens as the text changes, so this button only warns when the field
                // is blank.
                validateSearchInput();
                break;
            case R.id.tv_search_clear:
                // Setting empty text fires the text watcher, which empties the result list.
                searchInput.setText("");
                break;
        }
    }

    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(this.getString(R.string.shareinfo_search_real_time_bus));
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        routeTextView.setOnClickListener(this);
    }

    protected void onCreatebindView() {
        super.onCreatebindView();
        searchButton = this.findViewById(R.id.btn_common_search);
        clearButton = this.findViewById(R.id.tv_search_clear);
        routeTextView = this.findViewById(R.id.tv_search_route);
        clearButton = this.findViewById(R.id.tv_search_clear);
        searchInput = this.findViewById(R.id.ed_common_search);
        resultList = this.findViewById(R.id.list_server);
        routeAdapter = new RouteCollectAdapter(this, searchResults);
        resultList.setAdapter(routeAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes searchResults, the same list the adapter displays.
                bundle.putInt("RouteID", searchResults.get(position).getRouteID());
                transAty(ActivityRealTimeBusShowBusInfo.class, bundle);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a query of only spaces counts as empty and clears the results
                // instead of filtering.
                String str = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    searchResults.clear();
                    routeAdapter.notifyDataSetChanged();
                } else {
                    // Filtering runs later on the handler's message queue, not inside the text
                    // callback itself.
                    Message message = new Message();
                    message.what = 985;
                    message.obj = str;
                    searchHandler.sendMessage(message);
                }
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            }
        });
    }

    protected void setActivityLayout() {
        super.setActivityLayout();
        this.setContentView(R.layout.activity_real_time_bus_search);
    }

    @Override
    public void onRouteDataError(String errorMessage) {
        this.dissmissProgress();
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    public void onRouteDataSuccess(ArrayList<String> result) {
        this.dissmissProgress();

        try {
            // Index 0 holds a status code and index 2 the JSON payload. Any other code shows a
            // toast. A too-short list or a parse failure throws, which the catch turns into the
            // same toast.
            if (result.get(0).equals("01")) {
                if (routeInfo == null) {
                    routeInfo = new AllRouteInfo();
                }

                routeInfo = (AllRouteInfo) JsonUtils.fromJson(result.get(2), routeInfo);
                // Until this runs, allRoutes is empty, so searches typed before loading finishes
                // match nothing.
                allRoutes.addAll(routeInfo.getRouteList());
            } else {
                ToastUtil.showToast(this, "线路加载失败");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            ToastUtil.showToast(this, "线路加载失败");
        }

    }

    public void validateSearchInput() {
        // Only shows a toast when the trimmed input is empty. Otherwise it does nothing, since
        // results are already shown.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入线路再查询");
        }
    }
}
