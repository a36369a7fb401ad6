/*
 * Robolectric tests that drive the custom bus screens as a logged-in user against the
 * TransitServer stub that TestHost holds. Each test checks both the texts on screen and the rows
 * left in the stub's tables: busTickets, busVotes and orders. The helpers find the ticket tab and
 * its pager pages, click inside list rows picked by their text, and build a buy screen for route
 * C101 that lock carries through to the pay screen. Each test logs in with its own phone number,
 * and the table lookups filter by that user's uid, so rows from other tests are not matched.
 */
package com.prinolix.qrcode.shandong.jining.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeBusHome;
import com.prinolix.qrcode.shandong.jining.custombus.activity.ActivityCustomBusToPay;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomBusBuyTicketActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomLineDetailActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.CustomTicketToShowActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.MyTicketActivity;
import com.prinolix.qrcode.shandong.jining.custombus.activity.SearchStationOrRouteActivity;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomLineDetailInfo;
import com.prinolix.qrcode.shandong.jining.pay.PayHost;
import com.prinolix.qrcode.shandong.jining.teamorder.RouteListFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.TicketHomeFragment;
import com.prinolix.qrcode.shandong.jining.teamorder.VoteRouteFragment;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class CustomBusTest {

    /**
     * Runs after every test and sets both static AppConfig flags back to true, so a test that
     * switches online mode or first launch off does not carry that into the next test in the same
     * JVM.
     */
    @After
    public void flags() {
        AppConfig.isOnlineMode = true;
        AppConfig.isFirstLaunch = true;
    }

    /** The ticket tab of the main window, logged in as the phone. */
    static TicketHomeFragment ticketTab(ActivityMainNew main) {
        // The tab button is clicked first; then only the activity's top-level fragments are
        // searched, and the first TicketHomeFragment found is returned.
        Screens.click(main.findViewById(R.id.rl_ticket));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TicketHomeFragment) return (TicketHomeFragment) f;
        }
        throw new AssertionError("no ticket tab");
    }

    /**
     * Searches only the host's child fragment manager, so the pages inside the tab are found but
     * the activity's own fragments are not; the first instance of the type wins, and no match ends
     * in an AssertionError.
     */
    static <T extends Fragment> T page(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    private static List<String> routes(RouteListFragment list) {
        // Returns every text shown in the route RecyclerView, so the section headers (for example
        // 推荐路线) appear in the same list as the route names and can be asserted together.
        return Screens.texts(list.getView().findViewById(R.id.recycler_route_list));
    }

    /** Clicks the view of the given id in the list's row that shows the text. */
    static void clickInRow(RecyclerView list, String text, int id) {
        // Row 0 is requested before the loop, which reads getChildCount and so scans only the row
        // views currently attached to the list.
        Screens.row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).contains(text)) {
                // An id of 0 clicks the whole row; any other id clicks that child view inside the
                // row. For example, clickInRow(rows, "定制1号线", 0) opens that route's detail.
                Screens.click(id == 0 ? row : row.findViewById(id));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static TransitServer.User user(String phone) {
        return TestHost.server().usersByPhone.get(phone);
    }

    /**
     * Returns the first busTickets row with this ticketId; the get() throws NoSuchElementException
     * when there is none.
     */
    private static JsonObject ticket(String ticketId) {
        return TestHost.server().table("busTickets").stream()
                .filter(t -> t.get("ticketId").getAsString().equals(ticketId)).findFirst().get();
    }

    /** The buy screen of route C101 as the route list's buy button opens it. */
    private static CustomBusBuyTicketActivity buyScreen() {
        // The route bean is built by hand and passed whole under the "routeId" extra. The price is
        // in hundredths: 500 here, and two tickets later show as 10.00元 with orderAmt 1000.
        CustomLineDetailInfo.CustomRouteInfoBean route = new CustomLineDetailInfo.CustomRouteInfoBean();
        route.setRouteId("C101");
        route.setRouteName("定制1号线");
        route.setStartStation("济宁大学城");
        route.setEndStation("高新区管委会");
        route.setTicketPrice(500);
        // Each call builds a new activity and settles it, which lets the tests read the seats left
        // again after a lock or an unlock.
        CustomBusBuyTicketActivity buy = Robolectric.buildActivity(CustomBusBuyTicketActivity.class,
                new Intent().putExtra("routeId", route)).setup().get();
        TestHost.settle();
        return buy;
    }

    /** On the buy screen: stations, count and agreement, then the order; answers the pay screen. */
    private static ActivityController<ActivityCustomBusToPay> lock(CustomBusBuyTicketActivity buy, int count) {
        // Index 0 as the start and index 2 as the arrival give 济宁大学城 and 万达广场 in the stored
        // ticket. The add button is clicked count times, and the agreement is ticked before
        // ordering.
        Screens.click(buy.findViewById(R.id.start_station_tv));
        Screens.pick(0);
        Screens.click(buy.findViewById(R.id.arrival_station_tv));
        Screens.pick(2);
        for (int i = 0; i < count; i++) Screens.click(buy.findViewById(R.id.ibadddeduct_add));
        ((CheckBox) buy.findViewById(R.id.cbagreement)).setChecked(true);
        Screens.click(buy.findViewById(R.id.ordering_btn));
        return PayHost.follow(buy, ActivityCustomBusToPay.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Ticket tab → route list: all routes by section; origin and destination picked by station search; swap. */
    @Test
    public void findRoutes() {
        TestHost.login("13900001601");
        ActivityMainNew main = Screens.main();
        RouteListFragment list = page(ticketTab(main), RouteListFragment.class);
        TestHost.settle();
        List<String> all = routes(list);
        assertTrue(all.toString(), all.containsAll(List.of("推荐路线", "定制1号线", "定制2号线", "即将开通路线", "定制3号线")));

        Screens.click(list.getView().findViewById(R.id.txt_cur_position));
        // The intent is peeked, not consumed, before Screens.next, so the same request can be
        // handed to Screens.returnResult to deliver the picked station back to main.
        Intent pick = shadowOf(main).peekNextStartedActivity();
        SearchStationOrRouteActivity search = Screens.next(main, SearchStationOrRouteActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("大学");
        TestHost.settle();
        RecyclerView found = search.findViewById(2131297107);
        assertEquals(List.of("济宁大学城"), Screens.texts(found));
        clickInRow(found, "济宁大学城", 0);
        // Delivering the search activity's result to main fills the origin field that the route
        // list filters on.
        Screens.returnResult(main, pick, search);

        Screens.click(list.getView().findViewById(R.id.txt_des_position));
        pick = shadowOf(main).peekNextStartedActivity();
        search = Screens.next(main, SearchStationOrRouteActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("万达");
        TestHost.settle();
        clickInRow(search.findViewById(2131297107), "万达广场", 0);
        Screens.returnResult(main, pick, search);
        // With both ends set, the list narrows to routes between them. 定制1号线 stays under 开通路线,
        // while 定制2号线 and the 即将开通路线 section drop out.
        assertEquals("济宁大学城", text(main, R.id.txt_cur_position));
        List<String> between = routes(list);
        assertTrue(between.toString(), between.contains("开通路线") && between.contains("定制1号线"));
        assertFalse(between.contains("定制2号线") || between.contains("即将开通路线"));

        // The swap exchanges origin and destination. No route runs from 万达广场 to 济宁大学城, so the
        // empty layout and its tip show instead of rows.
        Screens.click(list.getView().findViewById(R.id.btn_exchange_position));
        assertEquals("万达广场", text(main, R.id.txt_cur_position));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.layout_custombus_empty).getVisibility());
        assertEquals("暂无符合条件的线路", ((TextView) list.getView().findViewById(R.id.txt_tips)).getText().toString());
    }

    /** A route's detail: name, ends, price, description, timetable; buy for an open route, vote for a recruiting one, once. */
    @Test
    public void routeDetailBuysOrVotesOnce() {
        TestHost.login("13900001602");
        ActivityMainNew main = Screens.main();
        RouteListFragment list = page(ticketTab(main), RouteListFragment.class);
        TestHost.settle();
        RecyclerView rows = list.getView().findViewById(R.id.recycler_route_list);
        clickInRow(rows, "定制1号线", 0);
        CustomLineDetailActivity detail = Screens.next(main, CustomLineDetailActivity.class);
        assertEquals("济宁大学城-高新区管委会", text(detail, R.id.tv_startEnd));
        assertEquals("5.00元", text(detail, R.id.tv_price));
        assertEquals("大学城直达高新区，早晚各一班", text(detail, R.id.tv_lineDesc));
        List<String> timetable = Screens.texts(detail.findViewById(R.id.rv_busTime));
        assertTrue(timetable.toString(), timetable.containsAll(List.of("运河城", "07:25", "17:55")));
        // For an open route the bottom button leads to the buy screen.
        Screens.click(detail.findViewById(R.id.tv_bottomButton));
        Screens.next(detail, CustomBusBuyTicketActivity.class);

        // The test still clicks rows of the main window's route list while the first detail screen
        // is open; the next CustomLineDetailActivity started from main is the one for 定制5号线.
        clickInRow(rows, "定制5号线", 0);
        CustomLineDetailActivity vote = Screens.next(main, CustomLineDetailActivity.class);
        assertEquals("立即投票", text(vote, R.id.tv_bottomButton));
        Screens.click(vote.findViewById(R.id.tv_bottomButton));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // A second vote on the same route toasts 已投票，无需重复. The stub then holds exactly one
        // busVotes row for this user, not two.
        Screens.click(vote.findViewById(R.id.tv_bottomButton));
        assertEquals("已投票，无需重复", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestHost.server().table("busVotes").stream()
                .filter(v -> v.get("uid").getAsString().equals(user("13900001602").uid)).count());
    }

    /** Buy: run dates and the day's runs, stations, count, agreement → lock (seats held) → pay (unpaid) → back frees the seats. */
    @Test
    public void buyTicketLockPayAndLeave() {
        TestHost.login("13900001603");
        Screens.main();
        CustomBusBuyTicketActivity buy = buyScreen();
        // A fresh buy screen defaults to today, its first run at 07:00, with 30 seats left.
        String today = LocalDate.now().toString();
        assertEquals(today, text(buy, R.id.tvcalandday));
        assertEquals("07:00", text(buy, R.id.trip_tag));
        assertTrue(text(buy, R.id.tv_sellnum).contains("余票：30张"));

        ActivityController<ActivityCustomBusToPay> c = lock(buy, 2);
        ActivityCustomBusToPay pay = c.get();
        assertTrue(TestHost.texts(pay).containsAll(List.of("微信支付", "银联支付", "支付宝支付"))); // each way shows
        assertEquals("定制1号线", text(pay, R.id.pay_tv_line_name_text));
        assertEquals("2", text(pay, R.id.pay_tv_count_text));
        assertEquals("10.00元", text(pay, R.id.pay_money));
        // A run id is the route id, the day in BASIC_ISO_DATE form (yyyyMMdd) and the run time
        // without its colon, joined by dashes.
        String runId = "C101-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "-0700";
        JsonObject held = TestHost.server().table("busTickets").stream()
                .filter(t -> t.get("uid").getAsString().equals(user("13900001603").uid)).findFirst().get();
        assertEquals("locked", held.get("status").getAsString());
        assertEquals(runId, held.get("routeRunId").getAsString());
        assertEquals("济宁大学城", held.get("startStation").getAsString());
        assertEquals("万达广场", held.get("endStation").getAsString());
        // A second buy screen for the same run now reads 28 seats left, because the two locked
        // seats are held.
        assertTrue(text(buyScreen(), R.id.tv_sellnum).contains("余票：28张"));

        // Pressing pay goes through PayHost, whose pay screen lists 微信支付, and ends cancelled. The
        // stub still records an order whose payMerchantOrderIds is the ticket id and whose amount
        // is 1000, that is 2 × 500.
        Screens.click(pay.findViewById(R.id.pay_btn_pay));
        assertTrue(PayHost.payScreen(c).contains("微信支付"));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.server().table("orders").stream().anyMatch(o ->
                o.get("payMerchantOrderIds").getAsString().equals(held.get("ticketId").getAsString())
                        && o.get("orderAmt").getAsInt() == 1000));

        // Back, then confirming the dialog, releases the lock. held is checked again without a new
        // lookup, so the check relies on the stub updating this same row object in place.
        pay.onBackPressed();
        Screens.confirm();
        assertEquals("unlocked", held.get("status").getAsString());
        assertTrue(pay.isFinishing());
        assertTrue(text(buyScreen(), R.id.tv_sellnum).contains("余票：30张"));
    }

    /** The count stops at the run's purchase limit and at its seats left, typed or added. */
    @Test
    public void countCappedBySeatsAndLimit() {
        TestHost.login("13900001604");
        Screens.main();
        CustomBusBuyTicketActivity buy = buyScreen();
        EditText count = buy.findViewById(R.id.etnumber);
        // Typing 9 is cut back to 5 with a toast, which is the 07:00 run's purchase cap.
        count.setText("9");
        assertEquals("5", count.getText().toString());
        assertEquals("购买上限5张", ShadowToast.getTextOfLatestToast());

        // Switching to the 17:30 run lowers the cap to 2: from 1, the first add gives 2 and the
        // second only toasts 购买上限2张. Typing 3 is cut back to 2 as well.
        clickInRow(buy.findViewById(R.id.ticket_rv), "17:30", 0);
        assertEquals("17:30", text(buy, R.id.trip_tag));
        count.setText("1");
        Screens.click(buy.findViewById(R.id.ibadddeduct_add));
        Screens.click(buy.findViewById(R.id.ibadddeduct_add));
        assertEquals("2", count.getText().toString());
        assertEquals("购买上限2张", ShadowToast.getTextOfLatestToast());
        count.setText("3");
        assertEquals("2", count.getText().toString());
    }

    /** An unpaid lock left to time out is released: the seats are free again. */
    @Test
    public void unpaidLockReleasedOnTimeout() {
        TestHost.login("13900001605");
        Screens.main();
        lock(buyScreen(), 1);
        JsonObject held = TestHost.server().table("busTickets").stream()
                .filter(t -> t.get("uid").getAsString().equals(user("13900001605").uid)).findFirst().get();
        assertEquals("locked", held.get("status").getAsString());
        // Idling the main looper for six minutes moves its clock past the lock's timeout, so the
        // timeout dialog is already showing; confirming it leaves the stub row unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals("您的订单已经超时", Screens.dialogText());
        Screens.confirm();
        assertEquals("unlocked", held.get("status").getAsString());
    }

    /** My tickets: today's and later tickets; one shown with its QR, refunded, then listed as refunded with its seats free. */
    @Test
    public void myTicketsShowAndRefund() {
        TestHost.login("13900001606");
        TransitServer s = TestHost.server();
        // Seeds two paid tickets, for today and tomorrow, with ids "T1606" plus the day offset
        // (T16060, T16061). Each has 3 tickets at amount 1950.
        for (int day = 0; day < 2; day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            JsonObject t = new JsonObject();
            t.addProperty("ticketId", "T1606" + day);
            t.addProperty("uid", user("13900001606").uid);
            t.addProperty("routeId", "C102");
            t.addProperty("routeName", "定制2号线");
            t.addProperty("routeRunId", "C102-" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "-0720");
            t.addProperty("runDate", date.toString());
            t.addProperty("runTime", "07:20");
            t.addProperty("startStation", "济宁站");
            t.addProperty("endStation", "万达广场");
            t.addProperty("ticketNum", 3);
            t.addProperty("amount", 1950);
            t.addProperty("status", "paid"); // as the payment's notice leaves it
            s.table("busTickets").add(t);
        }
        ActivityMainNew main = Screens.main();
        Screens.click(ticketTab(main).getView().findViewById(R.id.ticketBtn));
        MyTicketActivity mine = Screens.next(main, MyTicketActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_ticketList);
        // Today's ticket sits under 今日车票 and later ones under 待乘车票. The date and the run time are
        // shown with three spaces between them.
        assertEquals(List.of("今日车票", "定制2号线", "济宁站-万达广场", LocalDate.now() + "   07:20", "T16060", "出示车票",
                "待乘车票", "定制2号线", "济宁站-万达广场", LocalDate.now().plusDays(1) + "   07:20", "T16061", "出示车票"), Screens.texts(list));

        // Clicking the status text of the T16060 row opens the show screen for that ticket.
        clickInRow(list, "T16060", R.id.textView_status);
        CustomTicketToShowActivity show = Screens.next(mine, CustomTicketToShowActivity.class);
        assertEquals("T16060", text(show, R.id.tv_ticketId));
        // The amount 1950 shows as 19.5元, with the trailing zero dropped, unlike the 5.00元 price
        // format on the route detail.
        assertEquals("19.5元", text(show, R.id.tv_amount));
        assertNotNull(((ImageView) show.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(View.INVISIBLE, show.findViewById(R.id.tv_qrDesc).getVisibility());

        // Refunding needs the confirm dialog. The screen then finishes, and the stub row's status
        // becomes refunded.
        Screens.click(show.findViewById(R.id.bt_refund));
        Screens.confirm();
        assertEquals("退票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
        assertEquals("refunded", ticket("T16060").get("status").getAsString());

        // A new MyTicketActivity reloads the list, where the refunded ticket moves under 已用车票 and
        // reads 已退票.
        MyTicketActivity again = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        TestHost.settle();
        List<String> after = Screens.texts(again.findViewById(R.id.rv_ticketList));
        assertTrue(after.toString(), after.containsAll(List.of("已用车票", "T16060", "已退票")));
    }

    /** Ticket tab → votes: pick a route of a survey and vote; the count rises and the survey reads as voted. */
    @Test
    public void voteForRecruitingRoute() {
        TestHost.login("13900001607");
        ActivityMainNew main = Screens.main();
        TicketHomeFragment tab = ticketTab(main);
        // Page 1 of the tab's pager is the vote page; settle follows the lookup so its surveys
        // load.
        tab.viewPager.setCurrentItem(1);
        VoteRouteFragment votes = page(tab, VoteRouteFragment.class);
        TestHost.settle();
        RecyclerView surveys = votes.getView().findViewById(R.id.recycler_route_list);
        assertTrue(Screens.texts(surveys).containsAll(List.of("兖州站 - 济宁市政府", "8人参与")));

        // Voting before a route of the survey is chosen only toasts, and nothing is stored at this
        // point.
        clickInRow(surveys, "兖州站 - 济宁市政府", R.id.tv_vote_button);
        assertEquals("请先选择线路再投票！", ShadowToast.getTextOfLatestToast());
        // The loop finds the survey's row, picks the route inside that row's own inner list, and
        // only then presses that row's vote button.
        Screens.row(surveys, 0);
        for (int i = 0; i < surveys.getChildCount(); i++) {
            View row = surveys.getChildAt(i);
            if (Screens.texts(row).contains("兖州站 - 济宁市政府")) {
                RecyclerView inner = row.findViewById(R.id.rv_vote_routes);
                clickInRow(inner, "兖州站-济宁市政府", R.id.ll_vote_route);
                Screens.click(row.findViewById(R.id.tv_vote_button));
            }
        }
        assertEquals("投票成功了\n招募线路敬请期待！", Screens.dialogText());
        Screens.confirm();
        List<String> after = Screens.texts(surveys);
        // The participant count rises from 8 to 9, the survey reads 已投票, and the stored vote names
        // route C203.
        assertTrue(after.toString(), after.containsAll(List.of("9人参与", "已投票")));
        assertTrue(TestHost.server().table("busVotes").stream().anyMatch(v ->
                v.get("uid").getAsString().equals(user("13900001607").uid) && v.get("routeId").getAsString().equals("C203")));
    }

    /** With online mode off the ticket tab opens the route page, the real-time bus home. */
    @Test
    public void ticketTabOfflineOpensRoutePage() {
        // With both flags off, the ticket tab starts the real-time bus home as a new activity
        // instead of showing the ticket fragments.
        AppConfig.isOnlineMode = false;
        AppConfig.isFirstLaunch = false;
        ActivityMainNew main = Screens.main();
        Screens.click(main.findViewById(R.id.rl_ticket));
        Screens.next(main, ActivityRealTimeBusHome.class);
    }
}
