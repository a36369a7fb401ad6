/*
 * Robolectric tests for the custom-demand forms, reached from the ticket tab's pager and from the
 * custom-service home shown when offline. Each test fills a form through its place picker, date
 * dialogs, choice lists and time dialogs, then checks the teamOrders rows the TransitServer stub
 * keeps for the logged-in user's uid. The helpers wrap those pickers, and the tab and page lookups
 * come from CustomBusTest. The last test seeds demands straight into the stub and drives the edit
 * and delete screens over them.
 */
package com.prinolix.qrcode.shandong.jining.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderActivity1;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusOrderDetailActivity;
import com.prinolix.qrcode.shandong.jining.teamorder.CustomServiceHomeFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.CustomBusOrderListFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.TeamOrderFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.TeamOrderFragment2;
import com.prinolix.qrcode.shandong.jining.teamorder.TeamOrderFragment3;
import com.prinolix.qrcode.shandong.jining.teamorder.TicketHomeFragment;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DemandTest {
    /**
     * Fixed once when the class loads as three days after today. Its toString gives the ISO
     * yyyy-MM-dd form that the stored runDay and validTimeStr are compared with.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(3);

    /**
     * Sets both static flags back after each test, because serviceHomeDemandRefusesMissingField
     * turns online mode off.
     */
    @After
    public void flags() {
        AppConfig.isOnlineMode = true;
        AppConfig.isFirstLaunch = true;
    }

    /**
     * Returns this user's teamOrders rows in table order; the tests take get(0) as the one just
     * submitted.
     */
    private static List<JsonObject> demands(String phone) {
        String uid = TestHost.server().usersByPhone.get(phone).uid;
        return TestHost.server().table("teamOrders").stream()
                .filter(d -> d.get("uid").getAsString().equals(uid)).collect(Collectors.toList());
    }

    /** A place picked in the place picker that the field opens. */
    private static void place(ActivityMainNew main, View field, String keyword, String name) {
        Screens.click(field);
        // The request is peeked before Screens.next so the same intent can be passed to
        // Screens.returnResult.
        Intent pick = shadowOf(main).peekNextStartedActivity();
        ActivityRealTimeTransferInput input = Screens.next(main, ActivityRealTimeTransferInput.class);
        ((EditText) input.findViewById(R.id.keyword_input)).setText(keyword);
        TestHost.settle();
        ListView tips = input.findViewById(R.id.result_list);
        // Each suggestion view is built through the adapter with no recycled view, and the first
        // one showing the name is clicked. If none shows it, nothing is clicked and the result is
        // still returned.
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            if (Screens.texts(tips.getAdapter().getView(i, null, tips)).contains(name)) {
                tips.performItemClick(null, i, i);
                break;
            }
        }
        Screens.returnResult(main, pick, input);
    }

    private static void date(View field, LocalDate day) {
        Screens.click(field);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so a March day is set as month 2.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        Screens.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The first time row's go and back times. */
    private static void times(RecyclerView rows, String go, String back) {
        View row = Screens.row(rows, 0);
        // Each pair holds the picker's id and an "HH:mm" time. An empty time skips that picker, as
        // the one-way personal demand does for its back time. Only the first time row is filled.
        for (Object[] pick : new Object[][]{{R.id.ll_go_time, go}, {R.id.ll_back_time, back}}) {
            if (((String) pick[1]).isEmpty()) continue;
            Screens.click(row.findViewById((Integer) pick[0]));
            // For example, "07:30" splits into hour 7 and minute 30.
            String[] hm = ((String) pick[1]).split(":");
            TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
            d.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            Screens.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static TicketHomeFragment ticketPage(ActivityMainNew main, int page) {
        TicketHomeFragment tab = CustomBusTest.ticketTab(main);
        // Page 2 holds the group charter form and page 3 the personal form; settle lets the page
        // load before its views are read.
        tab.viewPager.setCurrentItem(page);
        TestHost.settle();
        return tab;
    }

    /** Ticket tab → 团体包车: stations, dates, car type, trips and times, count, contact → teamOrder stored. */
    @Test
    public void submitGroupCharterDemand() {
        TestHost.login("13900001701");
        ActivityMainNew main = Screens.main();
        View form = CustomBusTest.page(ticketPage(main, 2), TeamOrderFragment3.class).getView();
        // The contact phone is filled in beforehand from the logged-in user.
        assertEquals("13900001701", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        place(main, form.findViewById(R.id.tv_start), "大学城", "济宁大学城");
        place(main, form.findViewById(R.id.tv_end), "方特", "济宁方特");
        date(form.findViewById(R.id.ll_start_date), DAY);
        date(form.findViewById(R.id.ll_end_date), DAY.plusDays(2));
        Screens.click(form.findViewById(R.id.ll_car_type));
        // Choice 1 is 35座大巴, which is stored as carTypeId T35; choice 1 of the trip count is
        // stored as 往返2趟.
        Screens.pick(1);
        assertEquals("35座大巴", ((TextView) form.findViewById(R.id.tv_car_type)).getText().toString());
        Screens.click(form.findViewById(R.id.ll_go_back_count));
        Screens.pick(1);
        times(form.findViewById(R.id.recycler), "07:30", "17:00");
        type(form, R.id.et_ticket_count, "20");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_remark, "春游");
        Screens.click(form.findViewById(R.id.tv_commit));
        // The latest toast is the failure message, so a refused submit shows its reason.
        assertEquals(ShadowToast.getTextOfLatestToast(), "提交成功", Screens.dialogText());
        Screens.confirm();

        JsonObject d = demands("13900001701").get(0);
        // The group charter is stored as ticketType "0".
        assertEquals("0", d.get("ticketType").getAsString());
        assertEquals("济宁大学城", d.get("startStation").getAsString());
        assertEquals("济宁方特", d.get("endStation").getAsString());
        assertEquals(DAY.toString(), d.get("runDay").getAsString());
        assertEquals(DAY.plusDays(2).toString(), d.get("validTimeStr").getAsString());
        assertEquals("T35", d.get("carTypeId").getAsString());
        assertEquals("往返2趟", d.get("carNumberName").getAsString());
        // runTime is stored as a JSON array in a string; the first element holds the first row's
        // go and back times.
        JsonObject times = com.google.gson.JsonParser.parseString(d.get("runTime").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("07:30", times.get("runStartTime").getAsString());
        assertEquals("17:00", times.get("runEndTime").getAsString());
        assertEquals(20, d.get("ticketNum").getAsInt());
        assertEquals("13900001701", d.get("phoneNum").getAsString());
        // After the submit, the other-trip-count field reads its prompt text.
        assertEquals("请选择来回总趟数", ((TextView) form.findViewById(R.id.tv_other_car_number)).getText().toString());
    }

    /** Ticket tab → 个人定制: the personal demand (no car type) is stored as ticketType 1. */
    @Test
    public void submitPersonalDemand() {
        TestHost.login("13900001702");
        ActivityMainNew main = Screens.main();
        View form = CustomBusTest.page(ticketPage(main, 3), TeamOrderFragment.class).getView();
        place(main, form.findViewById(R.id.tv_choose_start_15_111), "汽车总站", "济宁汽车总站");
        place(main, form.findViewById(R.id.tv_start_15_111), "曲阜", "曲阜三孔");
        date(form.findViewById(R.id.ll_start_17_time), DAY);
        date(form.findViewById(R.id.ll_end_19_time), DAY);
        Screens.click(form.findViewById(R.id.ll_choose_car));
        // Choice 0 is the one-way count, stored as 单程1趟. The personal form is stored as ticketType
        // "1".
        Screens.pick(0);
        times(form.findViewById(R.id.rv_time_19_days_back), "08:00", "");
        type(form, R.id.et_ticket_count, "2");
        type(form, R.id.et_order_contact, "李四");
        Screens.click(form.findViewById(R.id.tv_submit_17));
        assertEquals("提交成功", Screens.dialogText());

        JsonObject d = demands("13900001702").get(0);
        assertEquals("1", d.get("ticketType").getAsString());
        assertEquals("曲阜三孔", d.get("endStation").getAsString());
        assertEquals("单程1趟", d.get("carNumberName").getAsString());
    }

    /** Offline first launch: the custom-service home's form, with its default end, refuses a missing name, then submits; its order button lists it. */
    @Test
    public void serviceHomeDemandRefusesMissingField() {
        AppConfig.isOnlineMode = false;
        AppConfig.isFirstLaunch = true;
        TestHost.login("13900001703");
        ActivityMainNew main = Screens.main();
        // Offline with first launch on, the ticket tab shows CustomServiceHomeFragment among the
        // activity's fragments, and the form is its child page.
        Screens.click(main.findViewById(R.id.rl_ticket));
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomServiceHomeFragment).findFirst().get();
        View form = CustomBusTest.page(home, TeamOrderFragment2.class).getView();
        // The end station is already filled before any pick.
        assertEquals("济宁方特", ((TextView) form.findViewById(R.id.tv_end_station)).getText().toString());
        place(main, form.findViewById(R.id.tv_start_station), "万达", "万达广场");
        date(form.findViewById(R.id.layout_run_date), DAY);
        date(form.findViewById(R.id.layout_valid_time), DAY);
        Screens.click(form.findViewById(R.id.layout_go_back_count));
        Screens.pick(1);
        times(form.findViewById(R.id.lv_times), "09:00", "16:00");
        type(form, R.id.et_ticket_count, "4");
        Screens.click(form.findViewById(R.id.tv_submit));
        // A submit with no passenger name only toasts 请输入姓名, and no row is stored.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(demands("13900001703").isEmpty());

        type(form, R.id.et_passenger_name, "王五");
        Screens.click(form.findViewById(R.id.tv_submit));
        assertEquals("提交成功", Screens.dialogText());
        JsonObject d = demands("13900001703").get(0);
        assertEquals("1", d.get("ticketType").getAsString());
        assertEquals("济宁方特", d.get("endStation").getAsString());

        Screens.confirm();
        // After confirming, the home's order button opens a list whose first fragment shows the
        // new demand's two stations.
        Screens.click(home.getView().findViewById(R.id.orderBtn));
        CustomBusOrderActivity1 mine = Screens.next(main, CustomBusOrderActivity1.class);
        View list = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(list).containsAll(List.of("万达广场", "济宁方特")));
    }

    /** My demands: listed per type; an edit saves under the same id; a delete removes it from the list and the server. */
    @Test
    public void myDemandsEditAndDelete() {
        TestHost.login("13900001704");
        String uid = TestHost.server().usersByPhone.get("13900001704").uid;
        for (String type : new String[]{"0", "1"}) {
            JsonObject d = new JsonObject(); // as teamOrder stores a demand
            // Seeds one demand of each type with ids 17040 (charter, type 0) and 17041 (personal,
            // type 1).
            d.addProperty("id", 17040 + Integer.parseInt(type));
            d.addProperty("uid", uid);
            d.addProperty("ticketType", type);
            d.addProperty("startStation", "济宁站");
            d.addProperty("endStation", type.equals("0") ? "太白湖景区" : "运河城");
            d.addProperty("runDay", DAY.toString());
            d.addProperty("validTimeStr", DAY.toString());
            d.addProperty("runTime", "[{\"runStartTime\":\"08:00\",\"runEndTime\":\"18:00\"}]");
            d.addProperty("ticketNum", 12);
            d.addProperty("phoneNum", "13900001704");
            d.addProperty("name", "赵六");
            d.addProperty("carTypeId", "T19");
            d.addProperty("carTypeName", "19座中巴");
            d.addProperty("carNumId", "N2");
            d.addProperty("carNumberName", "往返2趟");
            d.addProperty("remark", "");
            TestHost.server().table("teamOrders").add(d);
        }
        ActivityMainNew main = Screens.main();
        Screens.click(CustomBusTest.ticketTab(main).getView().findViewById(R.id.orderBtn));
        CustomBusOrderActivity orders = Screens.next(main, CustomBusOrderActivity.class);
        // The order list fragments are taken in fragment-manager order, and the test treats the
        // first as charters and the second as personal demands.
        List<CustomBusOrderListFragment> tabs = orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomBusOrderListFragment).map(f -> (CustomBusOrderListFragment) f).collect(Collectors.toList());
        RecyclerView charter = tabs.get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView personal = tabs.get(1).getView().findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(charter).toString(), Screens.texts(charter).containsAll(List.of("太白湖景区", "乘车人数：12人")));
        assertTrue(Screens.texts(personal).contains("运河城"));

        CustomBusTest.clickInRow(charter, "太白湖景区", R.id.tv_order_detail);
        CustomBusOrderDetailActivity detail = Screens.next(orders, CustomBusOrderDetailActivity.class);
        View form = detail.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("19座中巴", ((TextView) form.findViewById(R.id.tv_car_type)).getText().toString());
        type(form, R.id.et_ticket_count, "15");
        // Saving the edited count and confirming finishes the detail screen. The stub still has
        // two rows, with 17040 now at 15, so the edit updated the demand rather than adding one.
        Screens.click(form.findViewById(R.id.tv_commit));
        Screens.confirm();
        assertTrue(detail.isFinishing());
        List<JsonObject> mine = demands("13900001704");
        assertEquals(2, mine.size());
        assertEquals(15, mine.stream().filter(d -> d.get("id").getAsInt() == 17040).findFirst().get().get("ticketNum").getAsInt());

        // Deleting the personal demand and confirming empties that tab's adapter and removes row
        // 17041 from the stub.
        CustomBusTest.clickInRow(personal, "运河城", R.id.tv_order_delete);
        Screens.confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, personal.getAdapter().getItemCount());
        assertTrue(demands("13900001704").stream().noneMatch(d -> d.get("id").getAsInt() == 17041));
    }
}
