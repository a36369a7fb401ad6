/*
 * Drives a chartered-bus order form: it collects stations, start and end ride dates, demand type,
 * total trip count, per-trip departure and return times, passenger count, phone, name and remark,
 * checks them in a fixed order and submits a TeamOrderBody through TeamOrderRequest. Most choices
 * come back asynchronously: dialogs are answered through the EventBus handlers (onMsgEvent
 * overloads) and the start station through onActivityResult. The fields dateTarget and
 * timeEditIndex record which field a pending dialog result belongs to, so they are set just before
 * the dialog opens. A fragment built by newEditInstance is prefilled from its bundle and keeps the
 * order id, and its activity finishes after a successful submit.
 */
package com.prinolix.qrcode.shandong.jining.teamorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteren.whpe.qrcode.bean.request.TeamOrderBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.DatePickDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.GoBackTimeDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.BusCountSelectDialog;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.GoBackTimeAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackCountBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackTimeBean;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.model.LabelAmountTimes;
import com.prinolix.qrcode.shandong.jining.model.NameCount;
import com.prinolix.qrcode.shandong.jining.model.TicketInfo;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.ChooseCarNumberRequest;
import com.prinolix.qrcode.shandong.jining.net.request.TeamOrderRequest;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 包车
 */
public class TeamOrderFragment2 extends Fragment {

    /**
     * Empty means no start station is chosen yet; the submit check rejects an empty value.
     */
    private String startStation = "";
    private String endStation = "济宁方特";

    /**
     * Set in onAttach by casting the host; supplies the stored preferences, the version name sent
     * with requests and the success alert.
     */
    private ParentActivity parentActivity;

    /**
     * Read by the NameCount handler to decide which date field a picked date fills.
     */
    private int dateTarget; //0 开始乘车日期，1 结束乘车日期
    private String runDay = ""; //开始乘车日期
    private String validTime = ""; //结束乘车日期
    private String demandType = "济宁方特";
    /**
     * Sent unchanged as carNumId; filled from the count selection or from the edited order and
     * stays null until one of those happens.
     */
    private String carNumId; //来回总趟数ID

    /**
     * Trip count from the count selection: -1 is the unset sentinel that submit rejects, and 1
     * means a one-way trip with only a departure time.
     */
    private int goBackCount = -1; //来回总趟数
    /**
     * Replaced in initView by the parameters parsed from stored preferences; passed to both
     * network requests.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    /**
     * Backing list shared with goBackTimeAdapter, one entry per trip row; the row count is
     * goBackCount / 2, except that a count of 1 still gets one row.
     */
    private List<GoBackTimeBean> goBackTimes = new ArrayList<>();
    private GoBackTimeAdapter goBackTimeAdapter;
    /**
     * Read by the LabelAmountTimes handler to choose whether a picked time is a departure or a
     * return time.
     */
    private int timeEditIndex; //0 出发时间，1 返程时间
    private boolean isEditing = false; //是否编辑
    /**
     * Stays 0 for a new order and is sent as the body id either way.
     */
    private int orderId = 0; //编辑时的订单ID

    private ImageView swapButton; //起点终点对调
    private TextView startStationText; //起点
    private TextView endStationText; //终点
    private LinearLayout runDateLayout; //开始乘车日期容器
    private TextView runDateText; //开始乘车日期
    private LinearLayout unusedLayout; //隐藏的容器
    private LinearLayout validDateLayout; //结束乘车日期容器
    private TextView validDateText; //结束乘车日期
    private TextView demandTypeText; //需求类型
    private LinearLayout demandTypeLayout; //需求类型容器
    private LinearLayout goBackCountLayout; //来回总趟数容器
    private TextView carNumberText; //来回总趟数
    private RecyclerView goBackTimeList; //出发&返回时间列表
    private EditText ticketCountEdit; //乘车人数
    private EditText phoneEdit; //联系方式
    private EditText passengerNameEdit; //乘车人姓名
    private EditText remarkEdit; //备注
    private TextView remarkCountText; //备注字数
    private TextView submitButton; //提交按钮

    /**
     * Must run before initView, because initView and fillFromBundle write into every view looked
     * up here; the end station and demand type texts start at their default value.
     */
    private void bindViews(View view) {
        swapButton = view.findViewById(R.id.btn_swap);
        startStationText = view.findViewById(R.id.tv_start_station);
        endStationText = view.findViewById(R.id.tv_end_station);
        endStationText.setText("济宁方特");
        runDateLayout = view.findViewById(R.id.layout_run_date);
        unusedLayout = view.findViewById(R.id.layout_unused);
        validDateLayout = view.findViewById(R.id.layout_valid_time);
        goBackCountLayout = view.findViewById(R.id.layout_go_back_count);
        goBackTimeList = view.findViewById(R.id.lv_times);
        validDateText = view.findViewById(R.id.tv_valid_time);
        carNumberText = view.findViewById(R.id.tv_car_number);
        runDateText = view.findViewById(R.id.tv_run_date);
        submitButton = view.findViewById(R.id.tv_submit);
        ticketCountEdit = view.findViewById(R.id.et_ticket_count);
        passengerNameEdit = view.findViewById(R.id.et_passenger_name);
        phoneEdit = view.findViewById(R.id.et_phone);
        remarkEdit = view.findViewById(R.id.et_remark);
        remarkCountText = view.findViewById(R.id.tv_remark_count);
        demandTypeText = view.findViewById(R.id.tv_demand_type);
        demandTypeText.setText(demandType);
        demandTypeLayout = view.findViewById(R.id.layout_demand_type);
    }

    /**
     * 重新设定发车时间段
     */
    private void resetGoBackTimes(int size) {
        // Discards every chosen time and puts in blank rows; a size of 0 empties the list. It
        // needs goBackTimeAdapter, so it can only run after initView has created it.
        goBackTimes.clear();
        for (int i = 0; i < size; i++)
            goBackTimes.add(new GoBackTimeBean());
        goBackTimeAdapter.notifyDataSetChanged();
    }

    private void fillLoginPhone() {
        // When logged in the phone field gets the login phone; otherwise the login page opens and
        // the phone field is left as it was.
        SharePreferenceLogin sharePreferenceLogin = ((ParentActivity) getActivity()).sharePreferenceLogin;
        if (sharePreferenceLogin.getLoginStatus())
            phoneEdit.setText(sharePreferenceLogin.getLoginPhone());
        else
            PageNavigator.openLogin(getActivity());
    }

    private void initView() {
        // Runs before the adapter exists, so rows it adds to goBackTimes are shown when the
        // adapter is created without any notify call.
        fillFromBundle(getArguments());
        qrcodeParam = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), qrcodeParam);
        // Runs after fillFromBundle, so for a logged-in user the login phone replaces the phone
        // taken from the edited order.
        fillLoginPhone();
        unusedLayout.setVisibility(View.GONE);
        // Each click sets timeEditIndex before opening the time dialog; updateGoBackTime later
        // uses the event's amount as the row index and writes the departure time (0) or the return
        // time (1).
        goBackTimeAdapter = new GoBackTimeAdapter(R.layout.list_item_time, goBackTimes, new GoBackTimeAdapter.OnTimeClickListener() {
            @Override
            public void onPrimaryClick(int position) {
                timeEditIndex = 0;
                new GoBackTimeDialog(getActivity(), 1, position).show(getActivity());
            }

            @Override
            public void onSecondaryClick(int position) {
                timeEditIndex = 1;
                new GoBackTimeDialog(getActivity(), 1, position).show(getActivity());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        AppUtil.setupRecyclerView(linearLayoutManager, goBackTimeList);
        goBackTimeList.setLayoutManager(linearLayoutManager);
        goBackTimeList.setAdapter(goBackTimeAdapter);

        goBackCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the count options on every click and shows them in BusCountSelectDialog;
                // the chosen count is stored by the TicketInfo handler.
                new ChooseCarNumberRequest(qrcodeParam, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        GoBackCountBean goBackCountBean = JSON.parseObject(s, GoBackCountBean.class);
                        new BusCountSelectDialog(getActivity(), 1, goBackCountBean.getData()).show(getActivity());
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtil.showToast(getActivity(), "获取趟数失败");
                    }

                    @Override
                    public void onFailure(String s, ArrayList<String> arrayList) {
                        ToastUtil.showToast(getActivity(), arrayList.get(1));
                    }
                }).execute();
            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 50, for example 12 characters gives "12/50";
                // the watcher only displays it.
                remarkCountText.setText(String.format("%d/50", remarkEdit.length()));
            }
        });

        runDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start date as the target so the next NameCount result fills runDay.
                dateTarget = 0;
                new DatePickDialog(getActivity(), 1).show(getActivity());
            }
        });

        validDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the end date as the target so the next NameCount result fills validTime.
                dateTarget = 1;
                new DatePickDialog(getActivity(), 1).show(getActivity());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order; the first failing one shows its toast and returns, so
                // nothing is sent.
                if (TextUtils.isEmpty(startStation)) {
                    ToastUtil.showToast(getContext(), "请输入起点");
                    return;
                }
                if (TextUtils.isEmpty(endStation)) {
                    ToastUtil.showToast(getContext(), "请输入终点");
                    return;
                }
                if (TextUtils.isEmpty(runDay)) {
                    ToastUtil.showToast(getContext(), "请选择开始乘车日期");
                    return;
                }
                if (TextUtils.isEmpty(validTime)) {
                    ToastUtil.showToast(getContext(), "请选择结束乘车日期");
                    return;
                }
                if (TextUtils.isEmpty(demandType)) {
                    ToastUtil.showToast(getContext(), "请选择需求类型");
                    return;
                }
                if (goBackCount == -1) {
                    ToastUtil.showToast(getContext(), "请选择来回总趟数");
                    return;
                }
                // One-way: only row 0 needs a departure time; an empty row list skips the check.
                if (goBackCount == 1) {
                    if (goBackTimes.size() > 0)
                        if (TextUtils.isEmpty(goBackTimes.get(0).getGoTime())) {
                            ToastUtil.showToast(getContext(), "请选择出发时间");
                            return;
                        }
                } else if (goBackCount > 1) {
                    // Round trip: count is half the trip total, for example 4 trips give 2 rows
                    // that each need both times; later rows name their trip, for example the
                    // second row gives "请选择返程时间(第2趟)". An odd total such as 3 gives 1 row.
                    int count = goBackCount / 2;
                    for (int i = 0; i < count; i++) {
                        if (goBackTimes.size() > 0)
                            if (TextUtils.isEmpty(goBackTimes.get(i).getGoTime())) {
                                if (i == 0)
                                    ToastUtil.showToast(getContext(), "请选择出发时间");
                                else
                                    ToastUtil.showToast(getContext(), String.format("请选择出发时间(第%d趟)", i + 1));
                                return;
                            }
                        if (goBackTimes.size() > 0)
                            if (TextUtils.isEmpty(goBackTimes.get(i).getBackTime())) {
                                if (i == 0)
                                    ToastUtil.showToast(getContext(), "请选择返程时间");
                                else
                                    ToastUtil.showToast(getContext(), String.format("请选择返程时间(第%d趟)", i + 1));
                                return;
                            }
                    }
                }
                // Serializes every row as runStartTime/runEndTime pairs, for example
                // [{"runStartTime":"08:00","runEndTime":"17:00"}]; fastjson's default
                // serialization leaves out null times, such as the return time of a one-way row.
                JSONArray runTimes = new JSONArray();
                for (GoBackTimeBean goBackTimeBean : goBackTimes) {
                    JSONObject runTime = new JSONObject();
                    runTime.put("runStartTime", goBackTimeBean.getGoTime());
                    runTime.put("runEndTime", goBackTimeBean.getBackTime());
                    runTimes.add(runTime);
                }
                String runTimeStr = runTimes.toJSONString();
                String ticketCount = ticketCountEdit.getText().toString();
                if (TextUtils.isEmpty(ticketCount)) {
                    ToastUtil.showToast(getContext(), "请输入乘车人数");
                    return;
                }
                // The passenger count must parse to a positive integer, so "0" is rejected.
                if (Integer.parseInt(ticketCount) <= 0) {
                    ToastUtil.showToast(getContext(), "请输入有效的乘车人数");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入联系方式");
                    return;
                }
                if (TextUtils.isEmpty(passengerNameEdit.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入姓名");
                    return;
                }
                // The interface version "2" and ticket type "1" are fixed values; remark is set
                // only when its trimmed text is non-blank, but the untrimmed text is sent.
                TeamOrderBody teamOrderBody = new TeamOrderBody();
                teamOrderBody.setInterfaceVersion("2");
                teamOrderBody.setStartStation(startStation);
                teamOrderBody.setEndStation(endStation);
                teamOrderBody.setRunDay(runDay);
                teamOrderBody.setValidTimeStr(validTime);
                teamOrderBody.setDemandType(demandType);
                teamOrderBody.setCarNumId(carNumId);
                teamOrderBody.setRunTime(runTimeStr);
                teamOrderBody.setTicketNum(ticketCountEdit.getText().toString());
                teamOrderBody.setPhone(phoneEdit.getText().toString());
                teamOrderBody.setName(passengerNameEdit.getText().toString());
                if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim()))
                    teamOrderBody.setRemark(remarkEdit.getText().toString());
                teamOrderBody.setId(orderId);
                teamOrderBody.setTicketType("1");
                new TeamOrderRequest(qrcodeParam, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), teamOrderBody, new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // After the alert is dismissed an edit closes the activity, while a new
                        // order resets every field to its default so the form can be reused.
                        parentActivity.showAlertDialog("提交成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isEditing)
                                    getActivity().finish();
                                else {
                                    startStationText.setText("输入起点");
                                    startStation = "";
                                    endStationText.setText("济宁方特");
                                    endStation = "济宁方特";
                                    runDateText.setText("请选择开始乘车日期");
                                    runDay = "";
                                    validDateText.setText("请选择结束乘车日期");
                                    validTime = "";
                                    demandTypeText.setText("济宁方特");
                                    demandType = "济宁方特";
                                    carNumberText.setText("请选择来回总趟数");
                                    // carNumId is not cleared, but the -1 count forces a new count
                                    // selection before submit, and that selection overwrites
                                    // carNumId.
                                    goBackCount = -1;
                                    resetGoBackTimes(0);
                                    ticketCountEdit.setText("");
                                    passengerNameEdit.setText("");
                                    // Clearing the remark also fires the TextWatcher, which resets
                                    // the counter to "0/50".
                                    remarkEdit.setText("");
                                    fillLoginPhone();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String s) {
                        // onError shows the returned message; onFailure shows a fixed failure
                        // text.
                        ToastUtil.showToast(getActivity(), s);
                    }

                    @Override
                    public void onFailure(String s, ArrayList<String> arrayList) {
                        ToastUtil.showToast(getActivity(), "提交失败");
                    }
                }).submitTeamOrder();
            }
        });

        startStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens station input with an empty "current" value under request code 31;
                // onActivityResult reads the chosen name.
                Bundle bundle = new Bundle();
                bundle.putString("current", "");
                Intent intent = new Intent(getContext(), ActivityRealTimeTransferInput.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 31);
            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps both the labels and the stored values so the display and the submitted
                // stations stay in step; with no start chosen, the start label moves to the end
                // field and endStation becomes empty, which submit then rejects.
                String s = startStationText.getText().toString();
                startStationText.setText(endStationText.getText().toString());
                endStationText.setText(s);
                String station = startStation;
                startStation = endStation;
                endStation = station;
            }
        });

    }

    private void fillFromBundle(Bundle bundle) {
        // With no arguments or no "bean" entry the form stays in new-order mode.
        if (bundle == null)
            return;
        Serializable serializable = bundle.getSerializable("bean");
        if (serializable == null)
            return;
        isEditing = true;
        CustomBusOrderBean.ListBean bean = (CustomBusOrderBean.ListBean) serializable;
        orderId = bean.getId();
        startStationText.setText(bean.getStartStation());
        startStation = bean.getStartStation();
        // A blank end station in the stored order falls back to the default end station.
        if (TextUtils.isEmpty(bean.getEndStation())) {
            endStationText.setText("济宁方特");
            endStation = "济宁方特";
        } else {
            endStationText.setText(bean.getEndStation());
            endStation = bean.getEndStation();
        }
        runDateText.setText(bean.getRunDay());
        runDay = bean.getRunDay();
        validDateText.setText(bean.getValidTimeStr());
        validTime = bean.getValidTimeStr();
        // A blank demand type falls back to the same default value.
        if (TextUtils.isEmpty(bean.getDemandType())) {
            demandTypeText.setText("济宁方特");
            demandType = "济宁方特";
        } else {
            demandTypeText.setText(bean.getDemandType());
            demandType = bean.getDemandType();
        }
        carNumberText.setText(bean.getCarNumberName());
        carNumId = bean.getCarNumId();
        // The trip total is derived from the stored runTime JSON: one entry with a non-empty
        // runEndTime gives 2, one entry without it gives 1 (one-way), and n entries give 2n, for
        // example 3 entries give 6. Each entry then becomes one row.
        if (!TextUtils.isEmpty(bean.getRunTime())) {
            JSONArray runTimes = JSON.parseArray(bean.getRunTime());
            if (runTimes != null && runTimes.size() > 0) {
                if (runTimes.size() == 1) {
                    JSONObject runTime = (JSONObject) runTimes.get(0);
                    if (runTime.containsKey("runEndTime") && !TextUtils.isEmpty(runTime.getString("runEndTime")))
                        goBackCount = runTimes.size() * 2;
                    else
                        goBackCount = 1;
                } else
                    goBackCount = runTimes.size() * 2;
                for (Object object : runTimes) {
                    JSONObject runTime = (JSONObject) object;
                    GoBackTimeBean goBackTimeBean = new GoBackTimeBean();
                    goBackTimeBean.setGoTime(runTime.getString("runStartTime"));
                    goBackTimeBean.setBackTime(runTime.getString("runEndTime"));
                    goBackTimes.add(goBackTimeBean);
                }
            }
        }
        // The remark counter is set directly here because the TextWatcher is attached later in
        // initView and would not fire for this text.
        ticketCountEdit.setText(String.valueOf(bean.getTicketNum()));
        phoneEdit.setText(bean.getPhoneNum());
        passengerNameEdit.setText(bean.getName());
        remarkEdit.setText(bean.getRemark());
        remarkCountText.setText(String.format("%d/50", remarkEdit.length()));
    }

    public static TeamOrderFragment2 newInstance() {
        return new TeamOrderFragment2();
    }

    /**
     * Stores the order under "bean", the key fillFromBundle reads to switch into edit mode.
     */
    public static TeamOrderFragment2 newEditInstance(CustomBusOrderBean.ListBean bean) {
        TeamOrderFragment2 fragment = new TeamOrderFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The event's amount is the row index and its label is the time text; only that row is
     * redrawn.
     */
    private void updateGoBackTime(boolean isGoTime, LabelAmountTimes labelAmountTimes) {
        GoBackTimeBean goBackTimeBean = goBackTimes.get(labelAmountTimes.amount);
        if (isGoTime)
            goBackTimeBean.setGoTime(labelAmountTimes.label);
        else
            goBackTimeBean.setBackTime(labelAmountTimes.label);
        goBackTimes.set(labelAmountTimes.amount, goBackTimeBean);
        goBackTimeAdapter.notifyItemChanged(labelAmountTimes.amount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 with request 31 carries the chosen start station in the "position" extra.
        if (requestCode == 31 && resultCode == 3) {
            startStationText.setText(data.getStringExtra("position"));
            startStation = startStationText.getText().toString();
        }
        if (requestCode == 32 && resultCode == 3) {
            // An empty end-station result falls back to the default end station.
            if (TextUtils.isEmpty(data.getStringExtra("position"))) {
                endStationText.setText("济宁方特");
                endStation = "济宁方特";
            } else {
                endStationText.setText(data.getStringExtra("position"));
                endStation = endStationText.getText().toString();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast happens before super, so a host that is not a ParentActivity fails here with
        // ClassCastException.
        parentActivity = (ParentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_team_order_2, container, false);
        // The check avoids registering twice when the view is recreated for the same fragment
        // instance; the registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        bindViews(layout);
        initView();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(LabelAmountTimes labelAmountTimes) {
        // EventBus delivers to every registered subscriber, so a fragment the user cannot see
        // ignores the event; only events with times 1 are applied.
        if (!getUserVisibleHint())
            return;
        if (labelAmountTimes.times == 1) {
            if (timeEditIndex == 0)
                updateGoBackTime(true, labelAmountTimes);
            else if (timeEditIndex == 1)
                updateGoBackTime(false, labelAmountTimes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(NameCount nameCount) {
        if (!getUserVisibleHint())
            return;
        // Only events with count 1 are applied; dateTarget decides whether the date becomes the
        // start or the end date.
        if (nameCount.count == 1) {
            if (dateTarget == 0) {
                runDay = nameCount.name;
                runDateText.setText(runDay);
            } else if (dateTarget == 1) {
                validTime = nameCount.name;
                validDateText.setText(validTime);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(TicketInfo ticketInfo) {
        if (!getUserVisibleHint())
            return;
        // Only events with count 1 are applied. price is the trip total and subtitle the count id.
        // A one-way total of 1 is turned into 2 on the event itself before halving, so 1 gives 1
        // row, 4 gives 2 and 6 gives 3.
        if (ticketInfo.count == 1) {
            carNumId = ticketInfo.subtitle;
            carNumberText.setText(ticketInfo.title);
            goBackCount = ticketInfo.price;
            if (goBackTimes != null) {
                if (goBackCount == 1)
                    ticketInfo.price = 2;
                int count = ticketInfo.price / 2;
                // Rows are rebuilt only when the row count changes, so chosen times survive
                // picking a total with the same row count.
                if (goBackTimes.size() != count)
                    resetGoBackTimes(count);
            }
        }
    }

}
