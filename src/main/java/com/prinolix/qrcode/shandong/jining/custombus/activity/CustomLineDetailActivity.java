/*
 * Shows one custom bus route and its timetable. The "from" extra decides where the route id comes
 * from and what the bottom button does. A detail request fills the route texts and rebuilds
 * busTimeList, which is the list the adapter draws. The bottom button either sends a vote for the
 * route or opens the ticket purchase screen with the loaded route bean. The timetable is slid by a
 * 300 ms translation animation, and a flag keeps a second animation from starting while one runs.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.AgreeVoteRouteRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryRouteDetailRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.BusTimeTableAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.BusTimeTableInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineDetailInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineListInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomLineDetailActivity extends NormalTitleActivity {

    private ImageView tipIcon;
    private TextView routeNameView, routeStartEndView, timeHintView, routeDescView, priceView, actionButton, expandButton;
    private RecyclerView busTimeRecycler;

    /**
     * Filled in loadLineDetail, either from the serialized list bean or from the plain
     * "ticketRouteId" string, and sent with the detail request.
     */
    private String routeId;
    /**
     * Stays null until the detail request succeeds; the vote and buy actions both read it.
     */
    private CustomLineDetailInfo.CustomRouteInfoBean routeInfo;
    /**
     * Read again on every button click: "vote" sends a vote, and any other value opens the buy
     * screen.
     */
    private String fromSource;
    /**
     * Holds the first station's arrive-time string exactly as received, before it is split on '&'.
     */
    private String firstStationTime = "";

    private BusTimeTableAdapter timeTableAdapter;
    /**
     * True once expandTimeTable has finished and false once collapseTimeTable has finished; the
     * expand button reads it to choose the next animation.
     */
    private boolean timeTableExpanded = false;
    /**
     * Set when either animation starts and cleared only in its onAnimationEnd, so taps in between
     * are dropped.
     */
    private boolean timeTableAnimating = false;
    /**
     * The same instance is handed to the adapter in onCreateInitView, so it is cleared and
     * refilled in place; assigning a new list would leave the adapter drawing the old one.
     */
    private List<BusTimeTableInfo> busTimeList = new ArrayList<>();

    @Override
    protected void setActivityLayout() {

        super.setActivityLayout();

        setContentView(R.layout.activity_custom_line_detail);
    }

    @Override
    protected void onCreatebindView() {

        super.onCreatebindView();
        // These lookups depend on setActivityLayout having already set the content view.
        tipIcon = findViewById(R.id.iv_priceTip);
        actionButton = findViewById(R.id.tv_bottomButton);
        busTimeRecycler = findViewById(R.id.rv_busTime);
        routeNameView = findViewById(R.id.tv_lineName);
        routeStartEndView = findViewById(R.id.tv_startEnd);
        timeHintView = findViewById(R.id.tv_timeTip);
        routeDescView = findViewById(R.id.tv_lineDesc);
        priceView = findViewById(R.id.tv_price);
        expandButton = findViewById(R.id.tv_expand);
    }

    /**
     * Picks the route id according to the entry source and sets the button label. It then requests
     * the route detail and, on success, fills the views and rebuilds busTimeList from the station
     * list.
     */
    private void loadLineDetail() {

        Bundle extras = getIntent().getExtras();
        fromSource = extras.getString("from");
        // For "route" and "vote", the "routeId" extra holds a whole serialized RouteInfoListBean
        // rather than a string.
        if (fromSource.equals("route")) {//表示从线路列表过来

            CustomLineListInfo.RouteInfoListBean route = (CustomLineListInfo.RouteInfoListBean) extras.getSerializable("routeId");
            routeId = route.getRouteId();
            actionButton.setText("立即购票");
        } else if (fromSource.equals("vote")) {//表示从投票列表过来

            CustomLineListInfo.RouteInfoListBean route = (CustomLineListInfo.RouteInfoListBean) extras.getSerializable("routeId");
            routeId = route.getRouteId();
            actionButton.setText("立即投票");
        } else {//表示从我的车票过来

            // In this branch the button keeps its layout text, and a click on it goes to the buy
            // screen.
            routeId = extras.getString("ticketRouteId");
        }

        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        // The stored parameter JSON is parsed with an empty bean passed in, and the returned
        // object is cast back to LoadQrcodeParamBean.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        new QueryRouteDetailRequest(paramBean, sharePreferenceLogin, routeId, getLocalVersionName(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                dissmissProgress();
                // The whole response body is parsed with Gson; route fields come from
                // getCustomRouteInfo and stations from getStationInfoList.
                CustomLineDetailInfo routeDetailInfo = new Gson().fromJson(result, CustomLineDetailInfo.class);
                routeInfo = routeDetailInfo.getCustomRouteInfo();

                //线路属性展示
                routeNameView.setText(routeInfo.getRouteName());
                routeStartEndView.setText(routeInfo.getStartStation() + "-" + routeInfo.getEndStation());
                // The price arrives in hundredths and is divided by 100.0 before formatting, so
                // 350 becomes 3.5 and is then shown with the "元" suffix.
                String ticketPrice = CommonUtils.formatTwoDecimals(routeInfo.getTicketPrice() / 100.0);
                priceView.setText(ticketPrice + "元");
                // A null or empty description both show the placeholder text.
                if (TextUtils.isEmpty(routeInfo.getRouteDesc())) {
                    routeDescView.setText("没相关描述信息...");
                } else {
                    routeDescView.setText(routeInfo.getRouteDesc());
                }

                //班次信息
                List<CustomLineDetailInfo.StationInfoListBean> stationInfoList = routeDetailInfo.getStationInfoList();
                // The list is cleared before the null check, so a response without stations leaves
                // busTimeList empty.
                busTimeList.clear();
                if (stationInfoList == null) {
                    Log.d("stationInfoList", "stationInfoList == null");
                    return;
                }
                for (CustomLineDetailInfo.StationInfoListBean stationInfoListBean : stationInfoList) {
                    BusTimeTableInfo busTimeTableInfo = new BusTimeTableInfo();
                    busTimeTableInfo.setStationName(stationInfoListBean.getStationName());
                    List<String> busTimes = new ArrayList<>();
                    String arriveTime = stationInfoListBean.getArriveTime();
                    // indexOf finds the element's position, so only the first station's raw time
                    // is kept in firstStationTime.
                    if (stationInfoList.indexOf(stationInfoListBean) == 0) {
                        firstStationTime = arriveTime;
                    }
                    // One arrive-time string carries several departures joined by '&'. For
                    // example, "07:30&08:10" becomes two entries in busTimes for that station.
                    String[] times = arriveTime.split("&");
                    for (String time : times) {
                        busTimes.add(time);
                    }
                    busTimeTableInfo.setBusTimes(busTimes);
                    busTimeList.add(busTimeTableInfo);
                }
                // The adapter holds busTimeList itself, so notifying it is enough to redraw the
                // table.
                timeTableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

                // On error the views keep whatever they showed before, and busTimeList is not
                // touched.
                dissmissProgress();
            }

            @Override
            public void onFailure(String code, ArrayList<String> msg) {

                dissmissProgress();
            }
        }).execute();
    }

    @Override
    protected void onCreateInitView() {

        super.onCreateInitView();
        setTitle("线路详情");

        // The same layout manager is also passed into the adapter's constructor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        busTimeRecycler.setLayoutManager(layoutManager);
        timeTableAdapter = new BusTimeTableAdapter(R.layout.item_custom_bustime, busTimeList, layoutManager);
        busTimeRecycler.setAdapter(timeTableAdapter);
        busTimeRecycler.setItemViewCacheSize(0);

        // The load starts only after timeTableAdapter is created, because the success callback
        // calls notifyDataSetChanged on it.
        loadLineDetail();

        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's click handler does nothing, so the button only closes the message.
                showAlertDialog("因道路情况复杂\n预计时间仅供参考", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "vote" sends a vote; "route" and the ticket entry both fall through to
                // buying.
                if (fromSource.equals("vote")) {

                    LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
                    paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
                    // The vote uses the route id from the loaded detail (routeInfo), not the
                    // routeId field.
                    new AgreeVoteRouteRequest(paramBean,
                            sharePreferenceLogin,
                            getLocalVersionName(),
                            routeInfo.getRouteId(),
                            new AgreeVoteRouteRequest.AgreeVoteRouteCallback() {
                                @Override
                                public void onAgreeVoteRouteSucceeded(String success_msg) {

                                    ToastUtil.showToast(CustomLineDetailActivity.this, "投票成功");
                                }

                                @Override
                                public void onAgreeVoteRouteError(String message) {

                                    ToastUtil.showToast(CustomLineDetailActivity.this, "投票失败");
                                }

                                @Override
                                public void onAgreeVoteRouteFailed(String code, ArrayList<String> msg) {

                                    // Failure code "31" is shown as "already voted"; every other
                                    // code gets the generic failure toast.
                                    if (code.equals("31")) {

                                        ToastUtil.showToast(CustomLineDetailActivity.this, "已投票，无需重复");
                                    } else {

                                        ToastUtil.showToast(CustomLineDetailActivity.this, "投票失败");
                                    }
                                }
                            }).agreeVoteRoute2();
                } else {

                    Bundle bundle = new Bundle();
                    // The detail bean routeInfo is stored under the key "routeId", not the list
                    // bean that came in.
                    bundle.putSerializable("routeId", routeInfo);
                    transAty(CustomBusBuyTicketActivity.class, bundle);
                }
            }
        });

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made during a running animation are ignored rather than queued.
                if (timeTableAnimating) return;
                if (timeTableExpanded) {
                    collapseTimeTable();
                } else {
                    expandTimeTable();
                }
            }
        });
    }

    /**
     * Animates translationY from minus the measured list height back to 0. When it ends, it swaps
     * the button text and icon and marks the table as not expanded.
     */
    private void collapseTimeTable() {

        timeTableAnimating = true;
        // The height is read when the animation starts; if the list has not been measured yet, it
        // is 0 and the animation moves nothing.
        Integer originHeight = busTimeRecycler.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(originHeight, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int height = (int) animation.getAnimatedValue();
                busTimeRecycler.setTranslationY(-height);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
                expandButton.setText("收起班次信息");
                Drawable drawable = ContextCompat.getDrawable(CustomLineDetailActivity.this, R.drawable.upward);
                // setCompoundDrawables draws a drawable only if it has bounds, so the bounds are
                // set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                expandButton.setCompoundDrawables(null, null, drawable, null);
                timeTableExpanded = false;
                timeTableAnimating = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * Animates translationY from 0 to minus the measured list height, which shifts the list up by
     * its own height. When it ends, it marks the table as expanded.
     */
    private void expandTimeTable() {

        timeTableAnimating = true;
        Integer originHeight = busTimeRecycler.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, originHeight);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int height = (int) animation.getAnimatedValue();
                busTimeRecycler.setTranslationY(-height);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
                expandButton.setText("展开班次信息");
                Drawable drawable = ContextCompat.getDrawable(CustomLineDetailActivity.this, R.drawable.downward);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                expandButton.setCompoundDrawables(null, null, drawable, null);
                timeTableExpanded = true;
                timeTableAnimating = false;
            }
        });
        valueAnimator.start();
    }
}
