/*
 * Fragment for a group charter bus order form: start and end stations, start and end riding dates,
 * the total number of go and return legs with a time for each leg, vehicle type, passenger count,
 * contact details and a remark, submitted through TeamOrderRequest. Picker dialogs send their
 * choices back over EventBus, so before a dialog is shown the fragment records which field it is
 * for (dateTarget, pickIndex), and the onMsgEvent handlers use that to route the result. Station
 * names come back from a separate input activity through onActivityResult. When created with an
 * existing order, fillFromOrder loads it and the submit sends its id. initViews must run before
 * initListeners, because loading an order writes straight into the views.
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
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.GoBackTimeAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CarTypeBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackCountBean;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackTimeBean;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.BusCountSelectDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.CarTypePickDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.DatePickDialog;
import com.prinolix.qrcode.shandong.jining.teamorder.dialog.GoBackTimeDialog;
import com.prinolix.qrcode.shandong.jining.model.LabelAmountTimes;
import com.prinolix.qrcode.shandong.jining.model.NameCodeCount;
import com.prinolix.qrcode.shandong.jining.model.NameCount;
import com.prinolix.qrcode.shandong.jining.model.TicketInfo;
import com.prinolix.qrcode.shandong.jining.net.request.ChooseCarNumberRequest;
import com.prinolix.qrcode.shandong.jining.net.request.ChooseCarTypeRequest;
import com.prinolix.qrcode.shandong.jining.net.request.TeamOrderRequest;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.util3.EventLogger;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picked values live in their own fields, apart from the TextViews that show them, because the
 * views can hold placeholder prompts; submit reads only the fields.
 */
public class TeamOrderFragment3 extends Fragment {

    /**
     * Set in onAttach; supplies the login and parameter preferences, the app version name sent
     * with each request, and the success alert.
     */
    private ParentActivity parentActivity;

    private ImageView swapButton;
    private TextView startStationText;
    private TextView endStationText;
    private LinearLayout startDateLayout;
    private TextView runDayText;
    private LinearLayout carTypeLayout;
    private TextView carTypeText;
    private LinearLayout endDateLayout;
    private TextView validDateText;
    private LinearLayout goBackCountLayout;
    private TextView carNumberText;
    private RecyclerView goBackRecycler;
    private EditText ticketNumEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText remarkEdit;
    private TextView remarkCountText;
    private TextView submitButton;

    // 0，开始时间；1，结束时间
    private int dateTarget;

    /**
     * An empty string means nothing chosen yet; submit checks each of these with
     * TextUtils.isEmpty.
     */
    private String startStation = "";
    private String endStation = "";
    private String runDay = "";//开始日期
    private String validTime = "";//结束日期
    private String carTypeId = "";
    /**
     * -1 means not chosen. 1 means a single trip with one row. Any other value is a count of legs
     * that goBackTimes holds as value/2 go-and-return rows.
     */
    private int goBackCount = -1;

    /**
     * Replaced in initListeners by the parameter JSON from shared preferences, then passed to
     * every request this fragment sends.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
    private GoBackTimeAdapter goBackAdapter;
    /**
     * The same list object is handed to the adapter, so it is always changed in place and followed
     * by a notify call, never reassigned.
     */
    private List<GoBackTimeBean> goBackTimes = new ArrayList<>();

    /**
     * Only fillFromOrder sets it to true. It stops the login phone from overwriting the order's
     * phone, and it makes a successful submit close the activity instead of resetting the form.
     */
    private boolean editMode = false;//是否为编辑模式
    /**
     * Stays 0 unless fillFromOrder loads an order's id.
     */
    private int orderId = 0;

    /**
     * Comes from the TicketInfo subtitle or from the loaded order and is sent as is; null until
     * either happens.
     */
    private String carNumId;
    /**
     * 0 when the go time of a row was tapped, 1 for the return time; the LabelAmountTimes handler
     * reads it to pick which field to set.
     */
    private int pickIndex;


    /**
     * Only looks up views and wires the two clear buttons; every other listener is attached in
     * initListeners.
     */
    private void initViews(View root) {
        swapButton = root.findViewById(R.id.img_swap);
        startStationText = root.findViewById(R.id.tv_start);
        endStationText = root.findViewById(R.id.tv_end);
        startDateLayout = root.findViewById(R.id.ll_start_date);
        carTypeLayout = root.findViewById(R.id.ll_car_type);
        endDateLayout = root.findViewById(R.id.ll_end_date);
        goBackCountLayout = root.findViewById(R.id.ll_go_back_count);
        goBackRecycler = root.findViewById(R.id.recycler);
        validDateText = root.findViewById(R.id.tv_valid_date);
        carNumberText = root.findViewById(R.id.tv_other_car_number);
        runDayText = root.findViewById(R.id.tv_day);
        carTypeText = root.findViewById(R.id.tv_car_type);
        submitButton = root.findViewById(R.id.tv_commit);
        ticketNumEdit = root.findViewById(R.id.et_ticket_count);
        nameEdit = root.findViewById(R.id.et_name);
        phoneEdit = root.findViewById(R.id.et_phone);
        remarkEdit = root.findViewById(R.id.et_remark);
        remarkCountText = root.findViewById(R.id.tv_remark_count);

        ImageButton clearStart = root.findViewById(R.id.clear_start);
        // Each clear button blanks both the shown text and the stored station, so submit then asks
        // for it again.
        clearStart.setOnClickListener(this::clearStartStation);

        ImageButton clearEnd = root.findViewById(R.id.clear_end);
        clearEnd.setOnClickListener(this::clearEndStation);
    }

    /**
     * Rebuilds the list as count blank rows, discarding any times already picked. For example,
     * count 2 gives two rows with no go or return time, and count 0 empties the list.
     */
    private void setGoBackCount(int count) {
        goBackTimes.clear();
        for (int i = 0; i < count; ++i) {
            goBackTimes.add(new GoBackTimeBean());
        }
        goBackAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a logged-in user. If logged in and not editing, the phone box gets the login phone; in
     * edit mode the order's phone is kept. If not logged in, it opens the login page.
     */
    private void fillLoginPhone() {
        SharePreferenceLogin sharePrefLogin = ((ParentActivity) getActivity()).sharePreferenceLogin;
        if (sharePrefLogin.getLoginStatus()) {
            if (!editMode) {
                phoneEdit.setText(sharePrefLogin.getLoginPhone());
            }
        } else {
            PageNavigator.openLogin(getActivity());
        }
    }

    /**
     * fillFromOrder runs first, so rows loaded from an order are already in goBackTimes when the
     * adapter is built around that list, and paramBean is loaded before any listener can send a
     * request.
     */
    private void initListeners() {
        Bundle arguments = getArguments();
        fillFromOrder(arguments);

        //参数
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), paramBean);

        fillLoginPhone();

        // Each row has a go and a return time slot. The tapped row's position goes into the dialog
        // and comes back as event.amount.
        goBackAdapter = new GoBackTimeAdapter(R.layout.item_go_back_time, goBackTimes, new GoBackTimeAdapter.OnTimeClickListener() {
            @Override
            public void onPrimaryClick(int position) {
                // Recorded before the dialog opens, since the dialog's LabelAmountTimes result
                // carries only the row and the label.
                pickIndex = 0;
                GoBackTimeDialog timeDialog = new GoBackTimeDialog(getActivity(), 0, position);
                timeDialog.show(getActivity());
            }

            @Override
            public void onSecondaryClick(int position) {
                // Opens the same dialog as the go slot; only pickIndex tells the result apart.
                pickIndex = 1;
                GoBackTimeDialog timeDialog = new GoBackTimeDialog(getActivity(), 0, position);
                timeDialog.show(getActivity());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        AppUtil.setupRecyclerView(layoutManager, goBackRecycler);
        goBackRecycler.setLayoutManager(layoutManager);
        goBackRecycler.setAdapter(goBackAdapter);

        //去回趟数
        goBackCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the selectable leg counts from the server each time the row is tapped.
                // On success the list is shown in BusCountSelectDialog, whose choice arrives in
                // the TicketInfo handler.
                ChooseCarNumberRequest chooseCarNumberRequest = new ChooseCarNumberRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        GoBackCountBean goBackCountBean = JSON.parseObject(result, GoBackCountBean.class);
                        BusCountSelectDialog dialog2 = new BusCountSelectDialog(getActivity(), 0, goBackCountBean.getData());
                        dialog2.show(getActivity());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getActivity(), "获取趟数失败");
                    }

                    @Override
                    public void onFailure(String errCode, ArrayList<String> result) {
                        // The failure callback shows the second entry of the result list as the
                        // message.
                        ToastUtil.showToast(getActivity(), result.get(1));
                    }
                });

                chooseCarNumberRequest.execute();
            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark's current length out of 50, for example "12/50".
                remarkCountText.setText(String.format("%d/50", remarkEdit.length()));
            }
        });

        //开始出发日期
        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog as the end date row, so dateTarget is the only thing marking this as
                // the start date.
                dateTarget = 0;
                DatePickDialog dialog = new DatePickDialog(getActivity(), 0);
                dialog.show(getActivity());
            }
        });
        //结束乘车日期
        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTarget = 1;
                DatePickDialog dialog = new DatePickDialog(getActivity(), 0);
                dialog.show(getActivity());
            }
        });

        //车辆类型
        carTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCarTypeRequest request = new ChooseCarTypeRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Logs the raw response before parsing.
                        EventLogger.logEvent(result);
                        CarTypeBean carTypeBean = JSON.parseObject(result, CarTypeBean.class);

                        // The dialog's choice arrives in the NameCodeCount handler.
                        CarTypePickDialog dialog = new CarTypePickDialog(getActivity(), 0, carTypeBean.getData());
                        dialog.show(getActivity());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getActivity(), "获取车辆类型失败");
                    }

                    @Override
                    public void onFailure(String errCode, ArrayList<String> result) {
                        ToastUtil.showToast(getActivity(), result.get(1));
                    }
                });

                request.execute();
            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查输入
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
                if (goBackCount == -1) {
                    ToastUtil.showToast(getContext(), "请选择来回总趟数");
                    return;
                }
                // A single trip only needs the first row's go time; a return time is not required.
                if (goBackCount == 1) {
                    //单趟
                    if (goBackTimes.size() > 0 && TextUtils.isEmpty(goBackTimes.get(0).getGoTime())) {
                        ToastUtil.showToast(getContext(), "请选择出发时间");
                        return;
                    }
                } else if (goBackCount > 1) {
                    //多趟
                    for (int pos = 0; pos < goBackCount / 2; pos++) {
                        if (goBackTimes.size() > 0) {
                            if (TextUtils.isEmpty(goBackTimes.get(pos).getGoTime())) {
                                if (pos == 0) {
                                    ToastUtil.showToast(getContext(), "请选择出发时间");
                                } else {
                                    ToastUtil.showToast(getContext(), String.format("请选择出发时间(第%d趟)", pos + 1));
                                }
                                return;
                            }
                            if (TextUtils.isEmpty(goBackTimes.get(pos).getBackTime())) {
                                if (pos == 0) {
                                    ToastUtil.showToast(getContext(), "请选择返程时间");
                                } else {
                                    ToastUtil.showToast(getContext(), String.format("请选择返程时间(第%d趟)", pos + 1));
                                }
                                return;
                            }
                        }
                    }
                }

                //拼装回程时间
                JSONArray runTimeArray = new JSONArray();
                for (GoBackTimeBean goBackTimeBean : goBackTimes) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("runStartTime", goBackTimeBean.getGoTime());
                    jsonObject.put("runEndTime", goBackTimeBean.getBackTime());

                    runTimeArray.add(jsonObject);
                }
                String runTimeStr = runTimeArray.toJSONString();

                // This runs after the time JSON is built, but still before anything is sent.
                if (TextUtils.isEmpty(carTypeId)) {
                    ToastUtil.showToast(getContext(), "请选择车辆类型");
                    return;
                }

                final String ticketText = ticketNumEdit.getText().toString();
                if (TextUtils.isEmpty(ticketText)) {
                    ToastUtil.showToast(getContext(), "请输入乘车人数");
                    return;
                }
                // Rejects zero and negative counts, for example "0".
                if (Integer.parseInt(ticketText) <= 0) {
                    ToastUtil.showToast(getContext(), "请输入有效的乘车人数");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入联系方式");
                    return;
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入姓名");
                    return;
                }

                final TeamOrderBody body = new TeamOrderBody();
                // The interface version "2" and ticket type "0" are fixed values for every order
                // sent from this form.
                body.setInterfaceVersion("2");
                body.setStartStation(startStation);
                body.setEndStation(endStation);
                body.setRunDay(runDay);
                body.setValidTimeStr(validTime);
                body.setCarNumId(carNumId);
                body.setRunTime(runTimeStr);
                body.setCarType(carTypeId);
                body.setTicketNum(ticketText);
                body.setPhone(phoneEdit.getText().toString());
                body.setName(nameEdit.getText().toString());
                // Sent only when something other than whitespace is left after trimming, but the
                // untrimmed text is what gets sent.
                if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                    body.setRemark(remarkEdit.getText().toString());
                }
                body.setId(orderId);//如果是新增，传0；如果是编辑，传要编辑的包车单id
                body.setTicketType("0");

                TeamOrderRequest teamOrderRequest = new TeamOrderRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), body, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Success shows an alert; its button handler either closes the screen or
                        // resets the form.
                        parentActivity.showAlertDialog("提交成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editMode) {
                                    //编辑结束
                                    getActivity().finish();
                                } else {
                                    //添加结束；重置UI
                                    startStationText.setText("输入起点");
                                    // Prompt text goes back into each view, and each stored value
                                    // is cleared, so the next submit asks again.
                                    startStation = "";

                                    endStationText.setText("输入终点");
                                    endStation = "";

                                    runDayText.setText("请选择开始乘车日期");
                                    runDay = "";

                                    validDateText.setText("请选择结束乘车日期");
                                    validTime = "";
                                    carNumberText.setText("请选择来回总趟数");
                                    // Puts the leg count back to unset and empties the time rows.
                                    goBackCount = -1;
                                    setGoBackCount(0);
                                    carTypeText.setText("请选择车辆类型");
                                    carTypeId = "";
                                    ticketNumEdit.setText("");
                                    nameEdit.setText("");
                                    remarkEdit.setText("");
                                    // The phone box is not cleared above. This refills it with the
                                    // login phone, or opens login if the session has ended.
                                    fillLoginPhone();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getActivity(), error);
                    }

                    @Override
                    public void onFailure(String errCode, ArrayList<String> result) {
                        ToastUtil.showToast(getActivity(), "提交失败");
                    }
                });
                // Sends the body assembled above with the callbacks just defined.
                teamOrderRequest.submitTeamOrder();
            }
        });

        startStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bunde = new Bundle();
                // Passes the current text, prompt or name, to the input activity as "current".
                // Request code 31 marks the result as the start station.
                bunde.putString("current", startStationText.getText().toString().trim());
                Intent intent = new Intent(getContext(), ActivityRealTimeTransferInput.class);
                intent.putExtras(bunde);
                startActivityForResult(intent, 31);
            }
        });

        endStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bunde = new Bundle();
                bunde.putString("current", endStationText.getText().toString().trim());
                Intent intent = new Intent(getContext(), ActivityRealTimeTransferInput.class);
                intent.putExtras(bunde);
                // Request code 32 marks the result as the end station in onActivityResult.
                startActivityForResult(intent, 32);
            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the shown text and the stored values separately, so a prompt shown in one
                // view moves to the other along with its empty value.
                String startName = startStationText.getText().toString();
                startStationText.setText(endStationText.getText().toString());
                endStationText.setText(startName);
                // 提交时使用的起终点也一并交换
                String startValue = startStation;
                startStation = endStation;
                endStation = startValue;
            }
        });
    }

    /**
     * A null bundle, or one with no "bean", leaves the form in new-order mode. Otherwise it copies
     * the order into both the views and the fields. It runs before the adapter and the remark
     * watcher exist, so rows are added to goBackTimes directly and the remark counter is set by
     * hand.
     */
    private void fillFromOrder(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        Serializable serializable = bundle.getSerializable("bean");
        if (serializable != null) {

            editMode = true;

            CustomBusOrderBean.ListBean bean = (CustomBusOrderBean.ListBean) serializable;

            orderId = bean.getId();

            startStationText.setText(bean.getStartStation());
            startStation = bean.getStartStation();

            endStationText.setText(bean.getEndStation());
            endStation = bean.getEndStation();

            runDayText.setText(bean.getRunDay());
            runDay = bean.getRunDay();

            validDateText.setText(bean.getValidTimeStr());
            validTime = bean.getValidTimeStr();

            carNumberText.setText(bean.getCarNumberName());
            carNumId = bean.getCarNumId();

            if (!TextUtils.isEmpty(bean.getRunTime())) {
                // The leg count is worked out from the saved times. One entry with a non-empty
                // runEndTime gives 2, one without gives 1, and n entries give 2n; for example, 3
                // entries give 6.
                JSONArray jsonArray = JSON.parseArray(bean.getRunTime());

                if (jsonArray != null && jsonArray.size() > 0) {
                    if (jsonArray.size() == 1) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        if (jsonObject.containsKey("runEndTime") && !TextUtils.isEmpty(jsonObject.getString("runEndTime"))) {
                            goBackCount = 2;
                        } else {
                            goBackCount = 1;
                        }
                    } else {
                        goBackCount = jsonArray.size() * 2;
                    }

                    //回程时间
                    for (Object obj : jsonArray) {
                        JSONObject jsonObject = (JSONObject) obj;
                        GoBackTimeBean goBackTimeBean = new GoBackTimeBean();
                        goBackTimeBean.setGoTime(jsonObject.getString("runStartTime"));
                        goBackTimeBean.setBackTime(jsonObject.getString("runEndTime"));
                        goBackTimes.add(goBackTimeBean);
                    }
                }
            }

            carTypeText.setText(bean.getCarTypeName());
            carTypeId = bean.getCarTypeId();

            // The number is turned into text for the edit box, and submit parses it back.
            ticketNumEdit.setText(String.valueOf(bean.getTicketNum()));
            phoneEdit.setText(bean.getPhoneNum());
            nameEdit.setText(bean.getName());
            remarkEdit.setText(bean.getRemark());
            // Set by hand because the remark TextWatcher is only attached after this method
            // returns.
            remarkCountText.setText(String.format("%d/50", remarkEdit.length()));
        }
    }

    /**
     * Bound as the click listener of the start clear button; the view argument is not used.
     */
    private void clearStartStation(View v) {
        startStationText.setText("");
        startStation = "";
    }

    private void clearEndStation(View v) {
        endStationText.setText("");
        endStation = "";
    }

    /**
     * With no arguments, fillFromOrder returns early and the form starts empty as a new order.
     */
    public static TeamOrderFragment3 newInstance() {
        TeamOrderFragment3 f = new TeamOrderFragment3();
        return f;
    }

    /**
     * 编辑包车单时为该方法
     */
    public static TeamOrderFragment3 newInstanceWithOrder(CustomBusOrderBean.ListBean bean) {
        TeamOrderFragment3 f = new TeamOrderFragment3();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        f.setArguments(args);
        return f;
    }

    /**
     * event.amount is the row index and event.label the chosen time. The row is updated and only
     * that row is redrawn.
     */
    private void updateGoBackTime(boolean goTime, LabelAmountTimes event) {
        GoBackTimeBean bean = goBackTimes.get(event.amount);
        if (goTime) {
            bean.setGoTime(event.label);
        } else {
            bean.setBackTime(event.label);
        }

        goBackTimes.set(event.amount, bean);
        goBackAdapter.notifyItemChanged(event.amount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 is used, and the name is read from the "position" extra. The stored
        // value is read back from the view, so it matches what is shown.
        if (requestCode == 31 && resultCode == 3) {
            startStationText.setText(data.getStringExtra("position"));
            startStation = startStationText.getText().toString();
        }

        if (requestCode == 32 && resultCode == 3) {
            endStationText.setText(data.getStringExtra("position"));
            endStation = endStationText.getText().toString();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast needs the host to be a ParentActivity; any other host throws ClassCastException
        // here.
        parentActivity = (ParentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_team_order3, container, false);

        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(rootView);

        initListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView; it is done in onDestroy, not when the view
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(LabelAmountTimes event) {
        // EventBus posts reach every registered subscriber, so results only count while this
        // fragment is visible, and only when times is 0, the same value this fragment passes as
        // the second argument to the dialogs it creates.
        if (getUserVisibleHint()) {
            if (event.times == 0) {
                // pickIndex, set when a slot was tapped, decides whether the time goes to the go
                // or the return field of the row.
                if (pickIndex == 0) {
                    updateGoBackTime(true, event);
                } else if (pickIndex == 1) {
                    updateGoBackTime(false, event);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(NameCount event) {
        if (getUserVisibleHint()) {
            if (event.count == 0) {
                // dateTarget decides which date gets the picked value; the stored value and the
                // shown text are set the same.
                if (dateTarget == 0) {
                    runDay = event.name;
                    runDayText.setText(runDay);
                } else if (dateTarget == 1) {
                    validTime = event.name;
                    validDateText.setText(validTime);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(NameCodeCount event) {
        //车辆类型选择结果
        if (getUserVisibleHint()) {
            if (event.count == 0) {
                // The event name becomes the submitted id, and the code is what the row shows.
                carTypeId = event.name;
                carTypeText.setText(event.code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(TicketInfo event) {
        //去回趟数选择结果
        if (getUserVisibleHint()) {
            if (event.count == 0) {
                // The subtitle becomes the submitted id, the title is shown, and the price is used
                // as the leg count.
                carNumId = event.subtitle;
                carNumberText.setText(event.title);
                goBackCount = event.price;

                if (goBackTimes != null) {
                    // A single trip still needs one row. Setting price to 2 gives needSize 1,
                    // while goBackCount keeps 1. For price 4, needSize is 2.
                    if (goBackCount == 1) {
                        //单程也生成一个回程时间
                        event.price = 2;
                    }
                    int needSize = event.price / 2;
                    // Rows are rebuilt only when the size changes, so picking a count that needs
                    // the same number of rows keeps the times already chosen.
                    if (goBackTimes.size() != needSize) {
                        setGoBackCount(needSize);
                    }
                }
            }
        }
    }
}
