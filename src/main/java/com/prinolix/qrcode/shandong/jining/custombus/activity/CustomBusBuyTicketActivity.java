/*
 * Lets a user buy tickets for one custom bus route: choose a run date on a calendar, a departure
 * time, boarding and alighting stations and a ticket count, then lock the tickets and go on to
 * payment. onCreateInitView reads the route passed in the intent, fills the route header and
 * starts loading stations, and onStart loads the run dates. showRunDates marks the calendar and
 * selects a date, and selectDate loads that day's runs into showRunTimes and updateRunInfo, which
 * set the seat, limit and price fields. The count box, the plus and minus buttons and lockTicket
 * all use those fields. The static selectedCalendar keeps the chosen day across reloads until
 * onDestroy clears it.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.shandong.jining.util.CommonUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.custom.dialog.StationSelectDialog;
import com.prinolix.qrcode.shandong.jining.net.request.LockTicketRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryRouteDetailRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryRouteRunListRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryRunDateListRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.SelectableStringAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusLineDetailBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineDetailInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.LockTicketInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.QueryRouteRunListInfo;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.QueryRunDateListInfo;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.request.NewsListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class CustomBusBuyTicketActivity extends NormalTitleActivity implements View.OnClickListener {

    /**
     * View references filled by onCreatebindView; onCreateInitView uses them, so binding has to
     * happen before initialisation.
     */
    private CalendarView calendarView;
    private RecyclerView runTimeRecyclerView;
    private Button orderButton;
    private ImageView addButton;
    private ImageView deductButton;
    private EditText countEdit;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    private TextView monthText;
    private TextView startStationText;
    private TextView arrivalStationText;
    private TextView tipsText;
    private TextView dateText;
    private TextView runTimeText;
    private TextView totalPriceText;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    private TextView linePriceText;
    private TextView lineDescText;
    private TextView stationRangeText;
    private TextView lineNameText;
    private TextView sellInfoText;
    /**
     * A pull on this layout reloads the run dates, and every request callback that follows turns
     * its spinner off again.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    //选择月份控制标记
    private boolean monthChanged = false;
    //选择的日期
    public static Calendar selectedCalendar;
    //选择的车次时间
    private String selectedRunTime;

    //车次时间列表适配器
    private SelectableStringAdapter runTimeAdapter;
    //线路名称
    private String routeName;
    //车次时间列表
    private String runTimes[];
    //站点列表
    private List<String> stationNames = new ArrayList<>();
    //乘车的站点
    private String onStation;
    //下车的站点
    private String offStation;
    //车次信息
    private QueryRouteRunListInfo routeRunListInfo;
    //选择的车次信息
    private QueryRouteRunListInfo.ListBean selectedRun;
    //车次ID
    private String routeRunId;
    //可购买的票数余量
    private int seatCount;
    //最多购买的量
    private int limitCount;
    //单价
    private double unitPrice;
    //线路ID
    private String routeId;
    //开始时间
    private String startTime;
    //选择的线路信息
    private CustomLineDetailInfo.CustomRouteInfoBean routeInfo;

    /**
     * Sets the ticket-buying layout after the parent's own layout step, so onCreatebindView can
     * find the views by id.
     */
    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_customer_bus_buy_ticket_layout);
    }

    /**
     * Reads the route from the intent extra "routeId", fills the route header, starts the station
     * request and wires the calendar, buttons, refresh and count listeners.
     */
    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();

        //根据自己需求设定标题
        agreementText.setText(String.format("《%s定制公交协议》",getString(R.string.app_name)));

        //获取到线路详情信息
        routeInfo = (CustomLineDetailInfo.CustomRouteInfoBean) getIntent().getExtras().getSerializable("routeId");
        //线路ID
        routeId = routeInfo.getRouteId();
        //请求站点信息
        requestStations();
        //设置线路出发时间
        startTime = routeInfo.getStartTime();
        //线路名称
        routeName = routeInfo.getRouteName();
        //设置开始-结束站点名称
        stationRangeText.setText(routeInfo.getStartStation() + "-" + routeInfo.getEndStation());
        //设置线路名称
        lineNameText.setText(routeName);
        //设置线路单价
        double price = routeInfo.getTicketPrice() / 100d;
        //设置线路价格
        linePriceText.setText(CommonUtils.formatTwoDecimals(price) + "元");
        // A route with a null or empty description shows a fixed placeholder instead of a blank
        // area.
        if (TextUtils.isEmpty(routeInfo.getRouteDesc())) {
            //描述信息为空时显示默认提示
            lineDescText.setText("没相关描述信息...");
        } else {
            //显示描述信息
            lineDescText.setText(routeInfo.getRouteDesc());
        }
        //添加月份切换的监听
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            // Shows the month as year-MM: month 3 becomes "03", giving "<year>-03". It also raises
            // monthChanged so that the next select event is skipped.
            @Override
            public void onMonthChange(int year, int month) {
                String toptitle;
                String m = "" + month;
                if (month < 10)
                    m = "0" + m;
                toptitle = year + "-" + m;
                monthText.setText(toptitle);
                monthChanged = true;
            }
        });
        //添加日历选中点击事件
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                Log.d("onCalendarSelect", "" + calendar.getDay());
                // The first select event after a month change is ignored, and the flag is then
                // cleared. Only days that carry a scheme, meaning run dates marked by
                // showRunDates, become the selection and load runs.
                if (!monthChanged) {
                    if (calendar.hasScheme()) {
                        selectedCalendar = calendar;
                        selectDate(calendar);
                    }
                }
                monthChanged = false;
            }

            // Left empty on purpose: a day outside the calendar range changes nothing.
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        //设置默认显示日期
        String monthstr = "" + calendarView.getCurMonth();

        // Pads a one-digit month the same way as onMonthChange, so the header starts as year-MM.
        if (calendarView.getCurMonth() < 10)
            monthstr = "0" + calendarView.getCurMonth();

        monthText.setText(calendarView.getCurYear() + "-" + monthstr);


        //设置事件监听
        startStationText.setOnClickListener(this);
        arrivalStationText.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deductButton.setOnClickListener(this);
        //上下滑动刷新控件设置颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red));
        // Pull-to-refresh reloads the run dates with an empty content id, the same request onStart
        // makes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //监听下拉刷新
                requestRunDates("");
            }
        });

        //添加票数的编辑框的监听
        countEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                //编辑框内容变化后调用
                Log.d("afterTextChanged", arg0.toString());
                // The watcher is removed around each setText it makes and added back afterwards,
                // so its own edits don't call it again. Clearing the box only sets the total to
                // 0.00元 and leaves the buttons as they were.
                try {
                    int count = 0;
                    if (TextUtils.isEmpty(arg0.toString())) {
                        countEdit.removeTextChangedListener(this);
                        countEdit.setText("");
                        totalPriceText.setText("0.00元");
                        countEdit.addTextChangedListener(this);
                        return;
                    }

                    //将输入的内容转换成int值
                    count = Integer.parseInt(arg0.toString());

                    //如果大于等于余票 或者 大于最大可购票数则设置到最大可购数量 刷新编辑框数量和总金额 禁用加号按钮。
                    if (count >= Math.min(limitCount, seatCount)) {
                        //如果大于了所选车次余票 则采用余票作为购买数量
                        ToastUtil.showToast(CustomBusBuyTicketActivity.this, "购买上限" + Math.min(limitCount, seatCount) + "张");
                        // Clamps to the smaller of the two limits. With limitCount 5 and seatCount
                        // 3, typing 7 shows "购买上限3张", puts 3 in the box with the cursor at the end
                        // and disables plus. Typing exactly 3 also shows the toast.
                        count = Math.min(limitCount, seatCount);
                        countEdit.removeTextChangedListener(this);
                        countEdit.setText("" + count);
                        countEdit.setSelection(("" + count).length());
                        countEdit.addTextChangedListener(this);
                        //设置不可点击
                        addButton.setEnabled(false);
                    }

                    //如果小于余票 和 小于 属性最大可购数量 处理加号按钮。
                    if (count < Math.min(limitCount, seatCount)) {
                        //设置加号可点击
                        addButton.setEnabled(true);
                    }
                    //如果大于 1 且 小于 余票，可以进行减号功能
                    if (count > 1) {
                        //设置可点击
                        deductButton.setEnabled(true);
                    }
                    //如果输购票张数小于等于 0.则设置减号按钮禁用，处理编辑框内容
                    if (count <= 0) {
                        // A typed 0 or negative value becomes "0" and disables minus, so the box
                        // never holds a value below zero.
                        countEdit.removeTextChangedListener(this);
                        countEdit.setText(0 + "");
                        countEdit.setSelection((0 + "").length());
                        countEdit.addTextChangedListener(this);
                        //禁用减号按钮
                        deductButton.setEnabled(false);
                        count = 0;
                    }
                    if (count < 0) {//如果小于0则不进行其他运算
                        return;
                    }
                    //刷新价格显示和购票张数
                    double price = count * unitPrice;
                    // The total is count times the unit price in yuan: 3 tickets at 2.5 gives
                    // "7.50元".
                    totalPriceText.setText(CommonUtils.formatTwoDecimals(price) + "元");
                } catch (Exception e) {
                    // Text that can't be parsed as an int, such as a number too large, is only
                    // logged, and the shown total keeps its previous value.
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //编辑框内容输入前调用
                Log.d("beforeTextChanged", s.toString());
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //内容变化时调用
                Log.d("onTextChanged", s.toString());
            }
        });
    }

    /**
     * Builds a calendar day that carries a colour and a marker text. showRunDates keys these by
     * toString() and passes them to setSchemeDate, which is what gives a day a scheme.
     */
    private Calendar buildSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Writes the day as yyyy-MM-dd into dateText before loading runs. requestRouteRunList reads
     * its query date from that text, so this order must not change.
     */
    private void selectDate(Calendar calendar) {
        //设置选中显示的日期。

        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        String m = "" + month;
        if (month < 10)
            m = "0" + m;

        String d = "" + day;
        if (day < 10)
            d = "0" + d;

        dateText.setText(year + "-" + m + "-" + d);

        requestRouteRunList();
    }

    /**
     * An empty box counts as 0. The count goes up only while it is below both limitCount and
     * seatCount, so with limit 4 and seats 2 a count of 2 shows "购买上限2张" and disables plus. The
     * setText here also runs the text watcher.
     */
    private void increaseCount(String trim) {
        int count = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
        if (count < limitCount && count < seatCount) {
            count++;
            countEdit.setText(count + "");
            double price = count * unitPrice;
            totalPriceText.setText(CommonUtils.formatTwoDecimals(price) + "元");
            if (count > 1) {
                deductButton.setEnabled(true);
            }
        } else {
            //达到限购数量或余票不足则提示
            ToastUtil.showToast(this, "购买上限" + Math.min(limitCount, seatCount) + "张");
            addButton.setEnabled(false);
        }
    }

    /**
     * Minus stops at 1: at 1 or below the value is written back and minus is disabled, so 0 is
     * reached only by typing. From 3 the count goes to 2, the total becomes 2 × unitPrice, and
     * plus is enabled again while still under both limits.
     */
    private void decreaseCount(String trim) {
        int count = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
        if (count <= 1) {
            deductButton.setEnabled(false);
            countEdit.setText(count + "");
            //修改文本框的值，不能进行减操作
        } else {
            //进行减操作
            count--;
            countEdit.setText(count + "");
            double price = count * unitPrice;
            totalPriceText.setText(CommonUtils.formatTwoDecimals(price) + "元");
            if (count < limitCount && count < seatCount)
                addButton.setEnabled(true);
        }
    }

    /**
     * Checks that a count is chosen and that the agreement box is ticked, then locks the selected
     * run (routeRunId) for that count between onStation and offStation. The progress dialog is
     * shown after execute, and every callback dismisses it.
     */
    private void lockTicket() {
        //购票接口请求
        String tvcount = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tvcount) || tvcount.equals("0")) {
            ToastUtil.showToast(this, "您还没有选择车票");
            return;
        } else {
            if (!agreementCheckBox.isChecked()) {
                //没有勾选协议款按钮无法进行购票操作。
                ToastUtil.showToast(this, "请阅读协议并勾选确认");
                return;
            }
        }
        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        // Request parameters come from JSON kept in shared preferences. The same loading step
        // appears in each request method below.
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        String num = countEdit.getText().toString();

        LockTicketRequest lockTicketAction = new LockTicketRequest(paramBean, sharePreferenceLogin, getLocalVersionName(), routeRunId, num, onStation, offStation, new LockTicketRequest.LockTicketCallback() {
            @Override
            public void onLockTicketError(String errtoptip) {
                dissmissProgress();
            }

            @Override
            public void onSuccess(String s) {
                dissmissProgress();
                //解析数据，成功 跳转到选择支付方式的页面
                LockTicketInfo ticketinfo = new Gson().fromJson(s, LockTicketInfo.class);
                String preOrderId = ticketinfo.getPreOrderId();
                String payWaitMinute = ticketinfo.getPayWaitMinute();
                //将支付的信息传递的下一个页面
                Bundle extral = new Bundle();
                extral.putString("preOrderId", preOrderId);
                extral.putString("payWaitMinute", payWaitMinute);//取得可支付的时间

                if (routeInfo != null) {
                    extral.putString("lineName", routeInfo.getRouteName());
                    extral.putString("count", countEdit.getText().toString());
                }
                // The date extra joins the run date and time with a space. It is left out when no
                // run has been matched.
                if (selectedRun != null)
                    extral.putString("date", selectedRun.getRunDate() + " " + selectedRun.getRunTime());

                // The amount is recomputed from the box: 2 tickets at 3.0 yuan gives 6.0. This
                // needs the box to still hold a plain integer.
                extral.putDouble("amount", unitPrice * (Integer.parseInt(countEdit.getText().toString())));
                transAty(ActivityCustomBusToPay.class, extral);
            }

            @Override
            public void onFailure(String requestcode, ArrayList<String> msgdata) {
                dissmissProgress();
                //其它状态码处理
                checkAllUpadate(requestcode, msgdata);
            }
        });
        lockTicketAction.execute();
        showProgress();
    }

    /**
     * Routes each click by view id. The month buttons only page the calendar, and the page change
     * then reaches onMonthChange.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_month_tv:
                calendarView.scrollToPre();
                break;
            case R.id.next_month_tv:
                calendarView.scrollToNext();
                break;
            case R.id.ordering_btn:
                lockTicket();
                break;
            case R.id.ibadddeduct_add:
                increaseCount(countEdit.getText().toString());
                break;
            case R.id.ibadddeduct_dedut:
                decreaseCount(countEdit.getText().toString());
                break;
            case R.id.start_station_tv:
                showStationSelectDialog(startStationText);
                break;
            case R.id.arrival_station_tv:
                showStationSelectDialog(arrivalStationText);
                break;
            // Opens the agreement page. It asks for the "customPage" content list, passing the
            // login phone only when logged in, and opens the first item. If the list is empty it
            // opens a fixed title with an empty content id. An error reply does nothing.
            case R.id.tv_contractprice:
                String sUserPhone = "";
                if (sharePreferenceLogin.getLoginStatus()) {
                    sUserPhone = sharePreferenceLogin.getLoginPhone();
                }
                NewsListLoader queryNewsListAction = new NewsListLoader(this, new NewsListLoader.NewsListCallback() {
                    @Override
                    public void onNewsList(QueryNewsListAckBody body) {
                        ArrayList<QueryNewsListItem> list = body.getContentList();
                        String contentName;
                        String contentId;
                        if (!list.isEmpty()) {
                            QueryNewsListItem bean = list.get(0);
                            contentName = bean.getContentName();
                            contentId = bean.getContentId();
                        } else {
                            contentName = "示例客运定制公交协议";
                            contentId = "";
                        }
                        Bundle extral = new Bundle();
                        extral.putString("title", contentName);
                        extral.putString("contentid", contentId);
                        transAty(ActivityNewsAndAdvertiseWeb.class, extral);
                    }

                    @Override
                    public void onNewsError(String errtoptip) {

                    }
                });
                queryNewsListAction.queryNewsList2("customPage", sUserPhone, "14");
                break;

        }
    }

    /**
     * Limits the choices to keep boarding before alighting. With stations [A,B,C,D] and C chosen
     * for alighting, boarding offers A and B. With B chosen for boarding, alighting offers C and
     * D. When the other end is unset, all stations are offered, and issamestation tells the dialog
     * whether that end was set.
     */
    private void showStationSelectDialog(TextView textView) {
        //显示选择站点的底部弹出框
        boolean isOn = false;
        if (textView == startStationText) {
            isOn = true;
        }
        List<String> mdatas = new ArrayList<>();
        //选择乘车站点时取已选下车站点之前的站点，选择下车站点时取已选乘车站点之后的站点，未选择时取全部站点
        String currentonname = isOn ? offStation : onStation;
        boolean issamestation = !TextUtils.isEmpty(currentonname);
        if (issamestation) {
            int indexofitem = stationNames.indexOf(currentonname);
            //选择乘车站点
            if (isOn) {
                mdatas.addAll(stationNames.subList(0, indexofitem));
            } else {//选择下车站点
                mdatas.addAll(stationNames.subList(indexofitem + 1, stationNames.size()));
            }
        } else {
            mdatas.addAll(stationNames);
        }

        // The boolean is copied to a final local so the listener below can read it.
        final boolean b = isOn;

        StationSelectDialog stationSelectDialog = new StationSelectDialog(this, mdatas, isOn, issamestation, new StationSelectDialog.OnStationSelectListener() {
            @Override
            public void onStationSelect(String selectonstation) {
                textView.setText(selectonstation);
                if (b) {
                    onStation = selectonstation;
                } else {
                    offStation = selectonstation;
                }
            }
        });
        stationSelectDialog.show(this);
    }


    /**
     * Each run date is cut by position as yyyy-MM-dd and marked "有票" when seats remain or "售罄"
     * otherwise. The counter i makes only the first parsed date trigger a selection: a kept
     * selectedCalendar is selected again, and failing that the first date. A date that fails to
     * parse is skipped by the catch.
     */
    private void showRunDates(QueryRunDateListInfo bean) {
        Map<String, Calendar> map = new HashMap();
        int i = 0;
        for (QueryRunDateListInfo.DateListBean temp : bean.getDateList()) {
            String date = temp.getRunDate();
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(8);
            double count = temp.getSeatCount();
            int color = 0xffedc56d;
            String scheme = count > 0 ? "有票" : "售罄";

            try {
                Calendar calendar = buildSchemeCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), color, scheme);
                if (CustomBusBuyTicketActivity.selectedCalendar != null && i == 0) {
                    selectDate(CustomBusBuyTicketActivity.selectedCalendar);
                    i += 1;
                } else if (i == 0) {
                    CustomBusBuyTicketActivity.selectedCalendar = calendar;
                    selectDate(CustomBusBuyTicketActivity.selectedCalendar);
                    i += 1;
                }
                map.put(calendar.toString(), calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        calendarView.setSchemeDate(map);
    }

    /**
     * Lists the day's departure times in a five-column grid, preselects the first one and fills
     * the seat and price fields for it through updateRunInfo. Choosing another time does the same
     * for that time.
     */
    private void showRunTimes(QueryRouteRunListInfo bean) {
        //显示车次时间的控件的初始化。
        runTimeAdapter = new SelectableStringAdapter();
        List<QueryRouteRunListInfo.ListBean> list = bean.getList();
        runTimes = new String[list.size()];
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                QueryRouteRunListInfo.ListBean listBean = list.get(i);
                runTimes[i] = listBean.getRunTime();
            }
        }
        //设置默认选中第一个时间
        selectedRunTime = runTimes[0];

        runTimeText.setText(selectedRunTime);

        runTimeAdapter.setItems(runTimes);
        runTimeAdapter.setListener(new SelectableStringAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String select) {
                //点击当前时间。显示当前时间的余票、单价等信息。
                selectedRunTime = select;
                runTimeText.setText(selectedRunTime);
                updateRunInfo();
            }
        });

        runTimeRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        runTimeRecyclerView.setAdapter(runTimeAdapter);

        updateRunInfo();
    }

    /**
     * Finds the run whose time equals selectedRunTime and copies its id, seats, limit and price
     * (sent in fen, so 250 becomes 2.5). Sold is total minus remaining: 40 total and 12 remaining
     * shows 28 sold.
     */
    public void updateRunInfo() {
        //设置车次信息的界面的显示数据，根据选择的车次显示不同的数据信息

        if (routeRunListInfo != null && routeRunListInfo.getList() != null) {
            for (int i = 0; i < routeRunListInfo.getList().size(); i++) {
                QueryRouteRunListInfo.ListBean temp = routeRunListInfo.getList().get(i);
                if (selectedRunTime.equals(temp.getRunTime())) {
                    //将车次信息 赋值给 当前对象
                    selectedRun = temp;
                    //车次ID
                    routeRunId = temp.getRouteRunId();
                    //获取剩余座位
                    seatCount = temp.getSeatCount();
                    //最大可购数量
                    limitCount = temp.getLimitCount();
                    //单价 接口单位: 分
                    unitPrice = temp.getTicketPrice() / 100d;
                    //余票提示
                    sellInfoText.setText(String.format("总共：%d张票\n已售：%d张票 余票：%d张", temp.getTicketCount(), temp.getTicketCount() - seatCount, seatCount));

                    // The count is clamped to limitCount only, and both buttons are then enabled.
                    // Later clicks and edits apply the seat limit.
                    String count = countEdit.getText().toString();
                    if (TextUtils.isEmpty(count))
                        count = "0";
                    int number = Integer.parseInt(count);
                    if (number > limitCount) {
                        count = limitCount + "";
                        number = limitCount;
                        countEdit.setText(count);
                    }

                    double price = number * unitPrice;
                    totalPriceText.setText(CommonUtils.formatTwoDecimals(price) + "元");
                    addButton.setEnabled(true);
                    deductButton.setEnabled(true);
                }
            }
        } else {
            //没有车次信息时，默认设置到0的数据。
            clearRunInfo();
        }
    }

    /**
     * Resets the run figures. limitCount and seatCount are zeroed before setText("0"), so the text
     * watcher sees a limit of 0: it shows "购买上限0张", disables plus and then disables minus.
     */
    private void clearRunInfo() {
        //清空车次信息
        limitCount = 0;
        seatCount = 0;
        countEdit.setText("0");
        unitPrice = 0;
        totalPriceText.setText("0.00元");
    }

    /**
     * 获取站点信息，乘车站点，以及下车站点
     */
    private void requestStations() {
        // Station names are appended and never cleared, so this runs once from onCreateInitView.
        // Until the reply arrives the station dialog offers an empty list.
        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);

        QueryRouteDetailRequest queryLineDetailAction = new QueryRouteDetailRequest(paramBean, sharePreferenceLogin, routeId, getLocalVersionName(),  new ResultCallback() {
            @Override
            public void onSuccess(String code) {
                // The reply is parsed with fastjson. A null bean or an empty station list leaves
                // stationNames unchanged.
                CustomBusLineDetailBean bean = JSON.parseObject(code, CustomBusLineDetailBean.class);
                if (bean != null && !AppUtil.isListEmpty(bean.getStationInfoList())) {
                    for (CustomBusLineDetailBean.StationInfoListBean temp : bean.getStationInfoList()) {
                        stationNames.add(temp.getStationName());
                    }
                }
            }

            @Override
            public void onError(String errtoptip) {
                ToastUtil.showToast(activity, errtoptip);
            }

            @Override
            public void onFailure(String requestcode, ArrayList<String> msgdata) {



            }
        });
        queryLineDetailAction.execute();
    }


    private void requestRouteRunList() {

        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);

        // The query date is the current dateText, so selectDate must have written it first.
        QueryRouteRunListRequest queryRouteRunListAction = new QueryRouteRunListRequest(paramBean, sharePreferenceLogin, routeId, getLocalVersionName(), dateText.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(String code) {
                // Every outcome stops the refresh spinner. On success the run list is kept for
                // updateRunInfo, and any exception from parsing or display is only logged.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    routeRunListInfo = new Gson().fromJson(code, QueryRouteRunListInfo.class);
                    tipsText.setText(routeRunListInfo.getTips());
                    showRunTimes(routeRunListInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errtoptip) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(CustomBusBuyTicketActivity.this, errtoptip);
            }

            @Override
            public void onFailure(String requestcode, ArrayList<String> msgdata) {
                swipeRefreshLayout.setRefreshing(false);
                checkAllUpadate(requestcode, msgdata);
            }
        });
        queryRouteRunListAction.execute();
    }

    private void requestRunDates(String contentid) {

        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), paramBean);
        // Asks for the route's run dates. The content id is passed on unchanged, and the refresh
        // path sends an empty one.
        QueryRunDateListRequest queryRunDateListService = new QueryRunDateListRequest(paramBean, sharePreferenceLogin, getLocalVersionName(), routeId, contentid, "1", new QueryRunDateListRequest.RunDateListCallback() {
            @Override
            public void onFailure(String requestcode, ArrayList<String> msgdata) {
                swipeRefreshLayout.setRefreshing(false);
                CustomBusBuyTicketActivity.this.checkAllUpadate(requestcode, msgdata);
            }

            @Override
            public void onRunDateListError(String errtoptip) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(CustomBusBuyTicketActivity.this, errtoptip);
            }

            @Override
            public void onSuccess(String code) {
                swipeRefreshLayout.setRefreshing(false);
                // A successful reply marks the calendar and selects a date, which starts the
                // run-list request.
                QueryRunDateListInfo bean = new Gson().fromJson(code, QueryRunDateListInfo.class);
                showRunDates(bean);
            }
        });
        queryRunDateListService.execute();
    }


    /**
     * Sets the title and binds every view field. The ids come from the layout set in
     * setActivityLayout.
     */
    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        setTitle("购票");
        calendarView = findViewById(R.id.calendarView);
        runTimeRecyclerView = findViewById(R.id.ticket_rv);
        orderButton = findViewById(R.id.ordering_btn);
        addButton = findViewById(R.id.ibadddeduct_add);
        deductButton = findViewById(R.id.ibadddeduct_dedut);
        countEdit = findViewById(R.id.etnumber);
        prevMonthButton = findViewById(R.id.pre_month_tv);
        nextMonthButton = findViewById(R.id.next_month_tv);
        monthText = findViewById(R.id.select_month);
        startStationText = findViewById(R.id.start_station_tv);
        arrivalStationText = findViewById(R.id.arrival_station_tv);
        tipsText = findViewById(R.id.timeday_tv);
        dateText = findViewById(R.id.tvcalandday);
        runTimeText = findViewById(R.id.trip_tag);
        totalPriceText = findViewById(R.id.price_txt);
        agreementText = findViewById(R.id.tv_contractprice);
        agreementCheckBox = findViewById(R.id.cbagreement);
        linePriceText = findViewById(R.id.line_price);
        lineDescText = findViewById(R.id.ticket_notice);
        stationRangeText = findViewById(R.id.tv_arrivalstation);
        lineNameText = findViewById(R.id.tvlinename);
        sellInfoText = findViewById(R.id.tv_sellnum);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
    }

    /**
     * Clears the static selection so that a later instance of this screen starts from the first
     * run date.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //避免保存对象
        selectedCalendar = null;
    }

    /**
     * Reloads the run dates every time the screen becomes visible, for example on return from
     * payment. A kept selectedCalendar is then selected again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestRunDates("");
    }
}
