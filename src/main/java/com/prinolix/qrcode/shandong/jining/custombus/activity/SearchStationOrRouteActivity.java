/*
 * Runs the station-or-route search screen: each edit of the search box sends a request tagged with
 * the current tab type, and the reply fills one shared RecyclerView through the adapter for that
 * tab. searchType and the two lazily created adapters are the state shared between the tab
 * listeners, the text watcher and the request callback. Tapping a result returns result code 3
 * with the picked names as extras and closes the screen. onCreateInitView uses the views bound in
 * onCreatebindView, so those fields must be set before it runs, or selectTab will meet null
 * fields.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.SearchStationRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.SearchRouteAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.SearchStationAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.SearchRouteOrStationBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;

public class SearchStationOrRouteActivity extends NormalTitleActivity {

    private FrameLayout mFmRouteTab;// 线路
    private TextView mTvRouteTab;// 线路

    private FrameLayout mFmStationTab;// 站点
    private TextView mTvStationTab;// 站点

    /**
     * Either "station" or "route". It is sent with each request and decides which adapter shows a
     * reply.
     */
    private String searchType = "station";// 默认为站点

    private EditText mEtSearch;

    private RecyclerView mRvResult;

    /**
     * Both adapters are made on the first reply for their tab and then kept, so later replies only
     * swap their data.
     */
    private SearchStationAdapter stationAdapter;
    private SearchRouteAdapter routeAdapter;


    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        this.setTitle("搜索");

        // 线路与站点选择
        selectTab((mFmStationTab));

        // Stored parameters are parsed here because every later request passes loadQrcodeParamBean
        // to SearchStationRequest.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);

        mFmStationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchType is changed before selectTab clears the box, so the request fired by
                // that clearing already carries the new type.
                searchType = "station";
                selectTab(mFmStationTab);
            }
        });

        mFmRouteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = "route";
                selectTab(mFmRouteTab);
            }
        });

        // The watcher is added after the first selectTab call, so clearing the box at start-up
        // sends no request. Each later text change sends one request, including the clearing done
        // by a tab switch.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                requestSearch(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestSearch(final String trim) {
        // searchType is kept from when the request is sent. A reply for another tab, or for a
        // keyword that no longer matches the box, is not rendered.
        final String requestType = searchType;
        // One request per keystroke. For example, typing "ab" and then "abc" sends two requests;
        // if the "ab" reply arrives last, the check below drops it because the box now holds
        // "abc".
        new SearchStationRequest(loadQrcodeParamBean, sharePreferenceLogin, getLocalVersionName(), trim, searchType, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.equals(requestType, searchType)
                        || !TextUtils.equals(trim, mEtSearch.getText().toString().trim())) {
                    return;
                }
                // fastjson maps the reply into lists of route names and station names; only the
                // list for the current tab is used.
                SearchRouteOrStationBean searchRouteOrStationBean = com.alibaba.fastjson.JSON.parseObject(data, SearchRouteOrStationBean.class);
                mRvResult.setVisibility(View.VISIBLE);

                // A tab switch sends an empty-keyword request, and its reply passes the check
                // above, so it can make the list visible again after selectTab hid it.
                if (TextUtils.equals(searchType, "route")){
                    // The first route reply creates the adapter and gives the list its layout
                    // manager. Later replies take the else branch and reuse that manager.
                    if (routeAdapter==null){
                        routeAdapter=new SearchRouteAdapter(R.layout.item_search_route, searchRouteOrStationBean.getRouteNameList(), new SearchRouteAdapter.OnRouteClickListener() {
                            @Override
                            public void onRouteClick(SearchRouteOrStationBean.RouteNameListBean bean) {
                                Intent intent=new Intent();
                                intent.putExtra("from",bean.getStartStation());
                                intent.putExtra("to",bean.getEndStation());
                                intent.putExtra("position","");
                                // A route pick returns both end stations and an empty "position".
                                // A station pick returns only "position", so the caller can tell
                                // the two apart by the extras.
                                setResult(3,intent);
                                finish();
                            }
                        });

                        mRvResult.setLayoutManager(new LinearLayoutManager(activity));
                        mRvResult.setAdapter(routeAdapter);
                    }else{
                        routeAdapter.setNewData(searchRouteOrStationBean.getRouteNameList());
                        // The adapter is set again because the station adapter may have been
                        // attached since the last route reply.
                        mRvResult.setAdapter(routeAdapter);
                        routeAdapter.notifyDataSetChanged();
                    }
                }else if (TextUtils.equals(searchType, "station")){
                    if (stationAdapter==null){
                        stationAdapter=new SearchStationAdapter(R.layout.item_search_station, searchRouteOrStationBean.getStationNameList(), new SearchStationAdapter.OnStationClickListener() {
                            @Override
                            public void onStationClick(SearchRouteOrStationBean.StationNameListBean bean) {
                                Intent intent=new Intent();
                                intent.putExtra("position",bean.getStationName());
                                setResult(3,intent);
                                finish();
                            }
                        });
                        mRvResult.setLayoutManager(new LinearLayoutManager(activity));
                        mRvResult.setAdapter(stationAdapter);
                    }else{
                        stationAdapter.setNewData(searchRouteOrStationBean.getStationNameList());
                        // The adapter is set again because the route adapter may have been
                        // attached since the last station reply.
                        mRvResult.setAdapter(stationAdapter);
                        stationAdapter.notifyDataSetChanged();
                    }
                }
            }

            // On failure or error nothing changes, so the previous results stay on screen.
            @Override
            public void onFailure(String icCode, ArrayList<String> arraylist) {

            }

            @Override
            public void onError(String error) {

            }
        }).searchStations();
    }

    /**
     * Marks both the frame and the label of the chosen tab as selected and unmarks the other tab.
     * Any layout other than the station frame counts as the route tab.
     */
    private void selectTab(FrameLayout layout) {
        if (layout == mFmStationTab) {
            mFmRouteTab.setSelected(false);
            mTvRouteTab.setSelected(false);
            mFmStationTab.setSelected(true);
            mTvStationTab.setSelected(true);
        } else {
            mFmRouteTab.setSelected(true);
            mTvRouteTab.setSelected(true);
            mFmStationTab.setSelected(false);
            mTvStationTab.setSelected(false);
        }

        // 清空搜索内容
        mEtSearch.setText("");
        // 隐藏搜索结果
        mRvResult.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();


        mFmRouteTab = findViewById(R.id.fl_route_tab);
        mFmStationTab = findViewById(R.id.fl_station_tab);
        mTvRouteTab = findViewById(R.id.tv_route_tab);
        mTvStationTab = findViewById(R.id.tv_station_tab);

        mEtSearch=findViewById(R.id.et_search);
        mRvResult=findViewById(R.id.rv_search_result);


    }

    @Override
    protected void setActivityLayout() {
        // Sets the search layout, whose ids are the ones looked up in onCreatebindView.
        super.setActivityLayout();
        setContentView(R.layout.activity_search_station_or_route);
    }

}
