/*
 * Collects a group bus order: start and end station, start and end riding dates, a total trip
 * count with outbound and return times per trip, passenger count, phone, name and remark. It
 * validates these fields and sends them with TeamOrderRequest. The date, time and trip-count
 * pickers do not hand back values directly; they post NameCount, LabelAmountTimes or TicketInfo
 * events on EventBus. The fields dateTarget and pickSide remember which field the open picker was
 * launched for, so the matching handler writes the right slot. Station names come back through
 * onActivityResult from a separate input activity. When the arguments carry an existing order, the
 * form is prefilled and its id is sent, and a successful submit closes the host activity instead
 * of clearing the form.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.whpe.qrcode.bean.request.TeamOrderBody;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.DatePickDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.GoBackTimeDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.BusCountSelectDialog;
import com.prinolix.qrcode.shandong.jining.model.LabelAmountTimes;
import com.prinolix.qrcode.shandong.jining.model.NameCount;
import com.prinolix.qrcode.shandong.jining.model.TicketInfo;
import com.prinolix.qrcode.shandong.jining.net.request.ChooseCarNumberRequest;
import com.prinolix.qrcode.shandong.jining.net.request.TeamOrderRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.GoBackTimeAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackCountBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackTimeBean;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamOrderFragment extends Fragment {

    /**
     * Set in onAttach by casting the host context. It supplies the shared preferences, version
     * name and alert dialog that the requests and the success path use.
     */
    private ParentActivity parentActivity;

    private ImageView swapButton;
    private TextView startStationText;
    private TextView endStationText;

    private LinearLayout runDayLayout;
    private LinearLayout hiddenLayout;
    private LinearLayout validDayLayout;
    private LinearLayout countLayout;

    private RecyclerView goBackTimeList;

    private TextView runDayText;
    private TextView validDayText;
    private TextView countText;
    private TextView submitView;

    private EditText ticketNumInput;
    private EditText phoneInput;
    private EditText nameInput;
    private EditText remarkInput;

    private TextView remarkCountText;

    /**
     * These strings mirror what the station and date views show and are what gets submitted. An
     * empty string means nothing is chosen yet, which the submit checks reject.
     */
    private String startStation = "";
    private String endStation = "";
    private String runDay = "";
    private String validTimeStr = "";
    /**
     * Stays null until a trip count is picked through a TicketInfo event or prefilled from an
     * existing order. It is sent as it stands.
     */
    private String carNumId;

    /**
     * 0 routes the next NameCount date to the start riding day, and 1 routes it to the end day.
     * The date-layout click handlers set it just before opening the picker.
     */
    private int dateTarget;
    /**
     * -1 means no trip count chosen yet. 1 means a single outbound trip, and larger values are
     * treated as outbound/return pairs, so 4 means two rows.
     */
    private int goBackCount = -1;

    /**
     * Replaced in initUi by the parameters stored in preferences. The default instance only serves
     * as the target handed to JsonUtils.fromJson.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    /**
     * One bean per row of the time list. The same list object is given to the adapter, and picker
     * positions index into it.
     */
    private List<GoBackTimeBean> goBackTimes = new ArrayList<>();
    private GoBackTimeAdapter goBackTimeAdapter;
    private int pickSide; // 0 - 出发时间， 1 - 返程时间
    /**
     * True only when the arguments contained an order bean. It decides whether a successful submit
     * finishes the activity or resets the form.
     */
    private boolean editing = false;
    /**
     * Stays 0 for a new order and takes the existing order's id when editing. It is always sent as
     * the body id.
     */
    private int orderId = 0;

    /**
     * Looks up every view into fields. onCreateView calls this before initUi, because initUi and
     * loadOrderBundle both write into these views. The two close buttons clear both the shown
     * station text and the submitted value.
     */
    private void bindViews(View view) {
        swapButton = view.findViewById(R.id.iv_change_15_array);
        startStationText = view.findViewById(R.id.tv_choose_start_15_111);
        endStationText = view.findViewById(R.id.tv_start_15_111);

        runDayLayout = view.findViewById(R.id.ll_start_17_time);
        hiddenLayout = view.findViewById(R.id.ll_day_19);
        validDayLayout = view.findViewById(R.id.ll_end_19_time);
        countLayout = view.findViewById(R.id.ll_choose_car);

        goBackTimeList = view.findViewById(R.id.rv_time_19_days_back);
        validDayText = view.findViewById(R.id.tv_end_19_time);

        countText = view.findViewById(R.id.tv_car_choose);
        runDayText = view.findViewById(R.id.tv_start_17_time);
        submitView = view.findViewById(R.id.tv_submit_17);

        ticketNumInput = view.findViewById(R.id.et_ticket_count);
        nameInput = view.findViewById(R.id.et_order_contact);
        phoneInput = view.findViewById(R.id.et_order_phone);
        remarkInput = view.findViewById(R.id.et_remark_text);

        remarkCountText = view.findViewById(R.id.tv_remark_count);

        ImageButton deleteStart = view.findViewById(R.id.ib_close_start);
        deleteStart.setOnClickListener(this::clearStartStation);

        ImageButton deleteEnd = view.findViewById(R.id.ib_close_end);
        deleteEnd.setOnClickListener(this::clearEndStation);
    }

    /**
     * Replaces the rows with count blank beans and redraws the whole list. It dereferences
     * goBackTimeAdapter, so it only works after initUi has created the adapter. A count of 0
     * empties the list, as the reset after a successful submit does.
     */
    private void resetGoBackTimes(int count) {
        goBackTimes.clear();;
        for (int i = 0; i < count; i++) {
            goBackTimes.add(new GoBackTimeBean());
        }
        goBackTimeAdapter.notifyDataSetChanged();
    }

    /**
     * If the user is logged in, the phone field gets the login phone. Otherwise the login page is
     * opened and the field is left as it was. This runs on start and again after a successful new
     * submit.
     */
    private void fillLoginPhone() {
        SharePreferenceLogin spl = ((ParentActivity) getActivity()).sharePreferenceLogin;
        if (spl.getLoginStatus()) {
            phoneInput.setText(spl.getLoginPhone());
        } else {
            PageNavigator.openLogin(getActivity());
        }
    }

    private void initUi() {
        // 获取传递的参数
        loadOrderBundle(getArguments());

        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(),paramBean);

        fillLoginPhone();

        hiddenLayout.setVisibility(View.GONE);

        // Both row callbacks open the same time picker for the row position. pickSide records
        // whether the outbound or return time is being chosen, and the picked value arrives later
        // in onMsgEvent(LabelAmountTimes). The constructor argument 1 matches that handler's times
        // == 1 filter.
        goBackTimeAdapter = new GoBackTimeAdapter(R.layout.item_custom_timetable, goBackTimes, new GoBackTimeAdapter.OnTimeClickListener() {
            @Override
            public void onPrimaryClick(int position) {
                pickSide = 0;
                GoBackTimeDialog dialog = new GoBackTimeDialog(getActivity(), 1, position);
                dialog.show(getActivity());
            }

            @Override
            public void onSecondaryClick(int position) {
                pickSide = 1;
                GoBackTimeDialog dialog = new GoBackTimeDialog(getActivity(), 1, position);
                dialog.show(getActivity());
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        AppUtil.setupRecyclerView(linearLayoutManager, goBackTimeList);

        goBackTimeList.setLayoutManager(linearLayoutManager);
        goBackTimeList.setAdapter(goBackTimeAdapter);

        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the trip-count options from the server on every click. A success is
                // parsed into GoBackCountBean and shown in a picker, whose choice comes back as a
                // TicketInfo event.
                new ChooseCarNumberRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), new ResultCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        GoBackCountBean gbcb = JSON.parseObject(jsonStr, GoBackCountBean.class);
                        BusCountSelectDialog dialog = new BusCountSelectDialog(getActivity(), 1, gbcb.getData());
                        dialog.show(getActivity());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(getActivity(), "获取趟数失败");
                    }

                    @Override
                    public void onFailure(String msg, ArrayList<String> cause) {
                        // Shows the second entry of the cause list as the message.
                        ToastUtil.showToast(getActivity(), cause.get(1));
                    }
                }).execute();
            }
        });

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshes the counter after every edit, as the current length out of 50; for
                // example, 12 characters show "12/50".
                remarkCountText.setText(String.format("%d/50", remarkInput.length()));
            }
        });

        runDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTarget = 0;
                DatePickDialog dialog = new DatePickDialog(getActivity(), 1);
                dialog.show(getActivity());
            }
        });

        validDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the picker with the start-day layout; only this flag tells the NameCount
                // handler to fill the end day instead.
                dateTarget = 1;
                DatePickDialog dialog = new DatePickDialog(getActivity(), 1);
                dialog.show(getActivity());
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order, and each one stops the submit at its first failure
                // with a toast.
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

                if (TextUtils.isEmpty(validTimeStr)) {
                    ToastUtil.showToast(getContext(), "请选择结束乘车日期");
                    return;
                }

                if (goBackCount == -1) {
                    ToastUtil.showToast(getContext(), "请选择来回总趟数");
                    return;
                }
                // For a single outbound trip, only the first row's outbound time is checked, and
                // only when the list has rows.
                if (goBackCount == 1) {
                    if (goBackTimes.size() > 0) {
                        if (TextUtils.isEmpty(goBackTimes.get(0).getGoTime())) {
                            ToastUtil.showToast(getContext(), "请选择出发时间");
                            return;
                        }
                    }
                } else if (goBackCount > 1){
                    // Each of the goBackCount / 2 rows needs both times; for example, 4 checks
                    // rows 0 and 1. Messages number rows from 1, adding the trip number only from
                    // the second row on.
                    int count = goBackCount / 2;

                    for(int idx = 0; idx < count; idx++) {
                        // An empty list skips the per-row checks entirely.
                        if (goBackTimes.size() > 0) {
                            if (TextUtils.isEmpty(goBackTimes.get(idx).getGoTime())) {
                                if (idx == 0) {
                                    ToastUtil.showToast(getContext(), "请选择出发时间");
                                } else {
                                    ToastUtil.showToast(getContext(), String.format("请选择出发时间(第%d趟)", idx + 1));
                                }
                                return;
                            }
                            if (TextUtils.isEmpty(goBackTimes.get(idx).getBackTime())) {
                                if (idx == 0) {
                                    ToastUtil.showToast(getContext(), "请选择返程时间");
                                } else {
                                    ToastUtil.showToast(getContext(), String.format("请选择返程时间(第%d趟)", idx + 1));
                                }
                                return;
                            }
                        }
                    }
                }

                // runTime is a JSON array with one object per row, holding runStartTime and
                // runEndTime. It includes every row, not only the ones validated above.
                JSONArray arr = new JSONArray();

                for(GoBackTimeBean bgtb : goBackTimes) {
                    JSONObject arrItem = new JSONObject();
                    arrItem.put("runStartTime", bgtb.getGoTime());
                    arrItem.put("runEndTime", bgtb.getBackTime());
                    arr.add(arrItem);
                }

                String runTime = arr.toJSONString();

                String ticketNumText = ticketNumInput.getText().toString();

                // 提交订单
                if (TextUtils.isEmpty(ticketNumText)) {
                    ToastUtil.showToast(getContext(), "请输入乘车人数");
                    return;
                }

                // The passenger count is parsed as an int and must be at least 1.
                if (Integer.parseInt(ticketNumText) <= 0) {
                    ToastUtil.showToast(getContext(), "请输入有效的乘车人数");
                    return;
                }

                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入联系方式");
                    return;
                }

                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入姓名");
                    return;
                }

                TeamOrderBody bodyData = new TeamOrderBody();
                bodyData.setInterfaceVersion("2");
                bodyData.setStartStation(startStation);
                bodyData.setEndStation(endStation);
                bodyData.setRunDay(runDay);
                bodyData.setValidTimeStr(validTimeStr);
                bodyData.setCarNumId(carNumId);
                bodyData.setRunTime(runTime);
                bodyData.setTicketNum(ticketNumInput.getText().toString());
                bodyData.setPhone(phoneInput.getText().toString());
                bodyData.setName(nameInput.getText().toString());
                // The remark is sent only when it is not blank after trimming, and then it is sent
                // untrimmed.
                if(!TextUtils.isEmpty(remarkInput.getText().toString().trim())){
                    bodyData.setRemark(remarkInput.getText().toString());
                }
                bodyData.setId(orderId);
                bodyData.setTicketType("1");

                TeamOrderRequest orderRequest = new TeamOrderRequest(paramBean, parentActivity.sharePreferenceLogin,
                        parentActivity.getLocalVersionName(), bodyData, new ResultCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        parentActivity.showAlertDialog("提交成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When editing, the host activity closes. Otherwise every field
                                // goes back to its prompt text and unset value, the time rows are
                                // emptied, and the login phone is filled in again.
                                if (editing) {
                                    getActivity().finish();
                                } else {
                                    startStationText.setText("输入起点");
                                    startStation = "";

                                    endStationText.setText("输入终点");
                                    endStation = "";

                                    runDayText.setText("请选择开始乘车日期");
                                    runDay = "";

                                    validDayText.setText("请选择结束乘车日期");
                                    validTimeStr = "";

                                    countText.setText("请选择来回总趟数");
                                    goBackCount = -1;

                                    resetGoBackTimes(0);

                                    ticketNumInput.setText("");
                                    nameInput.setText("");
                                    remarkInput.setText("");
                                    fillLoginPhone();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }

                    @Override
                    public void onFailure(String msg, ArrayList<String> cause) {
                        ToastUtil.showToast(getActivity(), "提交失败");
                    }
                });
                // The request only goes out here, after the body is complete.
                orderRequest.submitTeamOrder();
            }
        });

        startStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                // The current text goes to the input activity under "current". Request code 31
                // here and 32 below tell onActivityResult which station to fill.
                bd.putString("current", startStationText.getText().toString().trim());// 传递一个参数
                Intent intent = new Intent(getContext(), ActivityRealTimeTransferInput.class);
                intent.putExtras(bd);
                startActivityForResult(intent, 31);
            }
        });

        endStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("current", endStationText.getText().toString().trim());// 传递一个参数
                Intent intent = new Intent(getContext(), ActivityRealTimeTransferInput.class);
                intent.putExtras(bd);
                startActivityForResult(intent, 32);
            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown texts are swapped first; the submitted values are swapped in the lines
                // below.
                String cached =  startStationText.getText().toString();
                startStationText.setText(endStationText.getText().toString());
                endStationText.setText(cached);
                // keep the submitted stations in step with the swapped texts
                String cachedStation = startStation;
                startStation = endStation;
                endStation = cachedStation;
            }
        });
    }

    /**
     * Prefills the form from an order bean passed under "bean" and switches to editing mode. A
     * null bundle or no bean leaves a blank new-order form. The trip count is rebuilt from the
     * stored runTime array: one entry with a non-empty runEndTime gives 2, one entry without it
     * gives 1, and n entries give 2n, so 3 entries give 6.
     */
    private void loadOrderBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        Serializable v = bundle.getSerializable("bean");
        if (v != null) {
            editing = true;
            CustomBusOrderBean.ListBean bean = (CustomBusOrderBean.ListBean) v;
            // 参数初始化
            orderId = bean.getId();

            startStationText.setText(bean.getStartStation());
            startStation = bean.getStartStation();

            endStationText.setText(bean.getEndStation());
            endStation = bean.getEndStation();

            runDayText.setText(bean.getRunDay());
            runDay = bean.getRunDay();

            validDayText.setText(bean.getValidTimeStr());
            validTimeStr = bean.getValidTimeStr();

            countText.setText(bean.getCarNumberName());
            carNumId = bean.getCarNumId();

            if (!TextUtils.isEmpty(bean.getRunTime())) {
                JSONArray arr = JSON.parseArray(bean.getRunTime());
                if (arr != null && arr.size() > 0) {
                    if (arr.size() == 1) {
                        JSONObject arrBean = (JSONObject)arr.get(0);
                        if (arrBean.containsKey("runEndTime") && !TextUtils.isEmpty(arrBean.getString("runEndTime"))) {
                            goBackCount = arr.size() * 2;
                        } else {
                            goBackCount = 1;
                        }
                    } else {
                        goBackCount = arr.size() * 2;
                    }

                    goBackTimes.clear();
                    // The raw cast lets the array be iterated as JSONObject entries, each of which
                    // becomes one row with its outbound and return times.
                    for(JSONObject m : (Iterable<JSONObject>) (Iterable) arr) {
                        GoBackTimeBean gbtb = new GoBackTimeBean();
                        gbtb.setGoTime(m.getString("runStartTime"));
                        gbtb.setBackTime(m.getString("runEndTime"));
                        goBackTimes.add(gbtb);
                    }
                }
            }

            ticketNumInput.setText(String.valueOf(bean.getTicketNum()));
            phoneInput.setText(bean.getPhoneNum());
            nameInput.setText(bean.getName());
            remarkInput.setText(bean.getRemark());
            // The counter is set by hand here because the text watcher is only attached later in
            // initUi.
            remarkCountText.setText(String.format("%d/50", remarkInput.length()));
        }
    }

    private void clearStartStation(View v) {
        startStationText.setText("");
        startStation = "";
    }

    private void clearEndStation(View v) {
        endStationText.setText("");
        endStation = "";
    }

    public static TeamOrderFragment newInstance() {
        return new TeamOrderFragment();
    }

    /**
     * labelAmountTimes.amount is the row index and label is the picked time. The row's outbound or
     * return time is set, then only that row is redrawn. An index outside the list throws from
     * get.
     */
    private void updateGoBackTime(boolean isGo, LabelAmountTimes labelAmountTimes) {
        GoBackTimeBean gTimeBean = goBackTimes.get(labelAmountTimes.amount);

        if(isGo){
            gTimeBean.setGoTime(labelAmountTimes.label);
        }else {
            gTimeBean.setBackTime(labelAmountTimes.label);
        }

        goBackTimes.set(labelAmountTimes.amount, gTimeBean);
        goBackTimeAdapter.notifyItemChanged(labelAmountTimes.amount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 is accepted, and the station is read from the "position" extra. Any
        // other result leaves the station unchanged.
        if(requestCode == 31 && resultCode == 3){
            startStationText.setText(data.getStringExtra("position"));
            startStation = startStationText.getText().toString();
        }

        if(requestCode == 32 && resultCode == 3){
            endStationText.setText(data.getStringExtra("position"));
            endStation = endStationText.getText().toString();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, so parentActivity is ready before onCreateView and initUi
        // run.
        this.parentActivity = (ParentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // The guard avoids a second registration while this instance is still registered, which
        // EventBus rejects. The pairing unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.bindViews(view);
        this.initUi();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(LabelAmountTimes labelAmountTimes) {
        // Events are ignored while this fragment is not marked visible to the user, so a picker
        // used elsewhere does not change this form.
        if(!getUserVisibleHint()){
            return;
        }

        // Only events with times == 1 are handled, matching the argument given to the time picker.
        // pickSide then picks the outbound or return slot.
        if(labelAmountTimes.times == 1){
            if (pickSide == 0) {
                updateGoBackTime(true,labelAmountTimes);
            } else if (pickSide == 1) {
                updateGoBackTime(false, labelAmountTimes);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(NameCount nameCount) {
        if(!getUserVisibleHint()){
            return;
        }

        // Only count == 1 events are taken. dateTarget chooses whether the date fills the start or
        // end riding day.
        if(nameCount.count == 1){
            if (dateTarget == 0) {
                this.runDay = nameCount.name;
                runDayText.setText(nameCount.name);
            } else if (dateTarget == 1) {
                validTimeStr = nameCount.name;
                validDayText.setText(nameCount.name);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(TicketInfo ticketInfo) {
        if(!getUserVisibleHint()){
            return;
        }
        // subtitle becomes carNumId, title is shown, and price is the total trip count. Rows are
        // goBackCount / 2, except that a count of 1 is raised to 2 on the event object to give one
        // row; for example, price 6 gives 3 rows. The list is rebuilt only when the row count
        // changes, so times already picked survive choosing a count that gives the same number of
        // rows.
        if(ticketInfo.count == 1){
            this.carNumId = ticketInfo.subtitle;
            countText.setText(ticketInfo.title);

            goBackCount = ticketInfo.price;

            if (goBackTimes != null) {
                if (goBackCount == 1) {
                    ticketInfo.price = 2;
                }

                if (ticketInfo.price / 2 != goBackTimes.size()) {
                    resetGoBackTimes(ticketInfo.price / 2);
                }
            }
        }
    }
}
