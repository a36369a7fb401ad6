/*
 * Exercises student-card recharge, recharge records with refund, and ride records against
 * TestHost's server seeded with this student's two cards. Recharge tests count orders whose
 * payPurpose is "12" before acting and compare afterwards, and refund tests do the same with
 * studentRefunds. The static helpers openFromMyTab, dialogShown and row are also called from
 * MonthCardTest: openFromMyTab navigates through the main screen's my tab, row walks a list's
 * laid-out children and their view trees for a matching text, and dialogShown scans every alert
 * shown so far rather than only the latest.
 */
package com.prinolix.qrcode.shandong.jining.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityECardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityStudentCardCharge;
import com.prinolix.qrcode.shandong.jining.activity.StudentChargeRecordActivity;
import com.prinolix.qrcode.shandong.jining.activity.StudentRideRecordActivity;
import com.prinolix.qrcode.shandong.jining.pay.PayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Student-card recharge, recharge records with refund, ride records (seed "studentRecharge"). */
@RunWith(RobolectricTestRunner.class)
public class StudentCardTest {
    /** The seed's student: card 3708010001 (school open for recharge), 3708010002 (pay period over). */
    private static final String PHONE = "13900000012";

    @Test
    public void rechargeFromTheECardCentreEndsUnpaid() {
        TestHost.login(PHONE);
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = TestHost.next(main, ActivityECardCharge.class);
        centre.findViewById(R.id.ecardCharge_studentChargeButton).performClick();
        ActivityController<ActivityStudentCardCharge> c = PayHost.follow(centre, ActivityStudentCardCharge.class);
        ActivityStudentCardCharge charge = c.get();
        // Opened from the centre, the screen defaults to card 3708010001, whose package lists 66
        // times.
        TestHost.waitUntil(() -> TestHost.texts(charge).contains("66次"));
        assertEquals("3708010001", ((EditText) charge.findViewById(R.id.activity_hebei_paypurse_cardid)).getText().toString());

        // The pay way is picked by its visible text, and the count is taken after that and before
        // the pay tap.
        TestHost.tap(charge, "银联支付");
        int orders = orders("12").size();
        charge.findViewById(R.id.activity_hebei_paypurse_charge_btn).performClick();
        assertTrue(PayHost.payScreen(c).contains("银联支付"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        List<JsonObject> placed = orders("12");
        assertEquals(orders + 1, placed.size());
        // The newest order is the last one in the filtered list; its pay way "21" is what the
        // chosen option sends.
        JsonObject order = placed.get(placed.size() - 1);
        assertEquals("3708010001", order.get("cardNo").getAsString());
        assertEquals("21", order.get("payWay").getAsString());
        assertEquals(2200, order.get("orderAmt").getAsInt());
    }

    @Test
    public void rechargeIsClosedOutsideThePayPeriodAndOpenForAnotherCard() {
        TestHost.login(PHONE);
        TestHost.start();
        // Opens the charge screen for the second card through the facecardid extra, as the card
        // list's recharge button passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudentCardCharge.class)
                .putExtra("facecardid", "3708010002");
        ActivityStudentCardCharge charge = Robolectric.buildActivity(ActivityStudentCardCharge.class, intent).setup().get();
        TestHost.waitUntil(() -> TestHost.texts(charge).contains("缴费期为8月20日至8月31日"));
        int orders = orders("12").size();

        charge.findViewById(R.id.activity_hebei_paypurse_charge_btn).performClick();
        // Outside the pay period, the pay tap shows an alert and places no order.
        assertEquals("当前不在缴费期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TestHost.settle();
        assertEquals(orders, orders("12").size());

        // The card picker: the first card's school is within its pay period.
        charge.findViewById(R.id.hebei_paypurse_card_pick).performClick();
        // The latest popup is the card picker just opened; settle lets it fill before its first
        // row is tapped.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestHost.settle();
        ((RecyclerView) pop.getContentView().findViewById(R.id.paypurse_stucard_pop_recycler)).getChildAt(0).performClick();
        TestHost.waitUntil(() -> TestHost.texts(charge).contains("66次"));
        charge.findViewById(R.id.activity_hebei_paypurse_charge_btn).performClick();
        // After switching to the first card, the pay tap places one order; waiting on the count
        // covers the asynchronous request.
        TestHost.waitUntil(() -> orders("12").size() == orders + 1);
    }

    @Test
    public void aSecondTapOnPayPlacesNoSecondOrder() {
        TestHost.login(PHONE);
        TestHost.start();
        ActivityStudentCardCharge charge = Robolectric.buildActivity(ActivityStudentCardCharge.class).setup().get();
        TestHost.waitUntil(() -> TestHost.texts(charge).contains("66次"));
        int orders = orders("12").size();

        View pay = charge.findViewById(R.id.activity_hebei_paypurse_charge_btn);
        // Two taps in a row before any request completes; finishRequests drains all pending
        // requests, and only one new order may exist.
        pay.performClick();
        pay.performClick();
        TestHost.finishRequests();
        assertEquals(orders + 1, orders("12").size());
    }

    @Test
    public void refundOfARechargeIsRecordedAndShown() {
        TestHost.login(PHONE);
        StudentChargeRecordActivity records = openFromMyTab(R.id.me_row_student_charge_records, StudentChargeRecordActivity.class);
        TestHost.waitUntil(() -> row(records, "2026-11-01 08:10:00") != null);
        int refunds = TestHost.server().table("studentRefunds").size();

        row(records, "2026-11-01 08:10:00").findViewById(R.id.tv_charge_useflag).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message states the refund amount of that recharge.
        assertEquals("您确定要对该笔充值进行退款？退款金额为：44元", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitUntil(() -> "已退款".equals(label(records, "2026-11-01 08:10:00")));

        List<JsonObject> recorded = TestHost.server().table("studentRefunds");
        assertEquals(refunds + 1, recorded.size());
        assertEquals("SR20261101001", recorded.get(refunds).get("orderId").getAsString());
    }

    @Test
    public void rechargeThatRefundFlagBarsShowsTheRefundTip() {
        TestHost.login(PHONE);
        StudentChargeRecordActivity records = openFromMyTab(R.id.me_row_student_charge_records, StudentChargeRecordActivity.class);
        TestHost.waitUntil(() -> row(records, "2026-10-01 08:00:00") != null);
        int refunds = TestHost.server().table("studentRefunds").size();

        // A recharge its refund flag bars gives a toast instead of the confirm alert; dialogShown
        // checks every alert shown in the test, not just the latest.
        row(records, "2026-10-01 08:00:00").findViewById(R.id.tv_charge_useflag).performClick();
        TestHost.settle();
        assertEquals("该笔充值已开始使用，不能退款", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogShown("您确定要对该笔充值进行退款？退款金额为：22元"));
        assertEquals(refunds, TestHost.server().table("studentRefunds").size());
    }

    @Test
    public void rideRecordsListTheCardsRides() {
        TestHost.login(PHONE);
        StudentRideRecordActivity rides = openFromMyTab(R.id.me_row_student_ride_records, StudentRideRecordActivity.class);
        // The first plate appearing marks that rides have loaded; texts.toString() is the failure
        // message, so the screen's texts show if the assertion fails.
        TestHost.waitUntil(() -> TestHost.texts(rides).contains("鲁H60987"));
        List<String> texts = TestHost.texts(rides);
        assertTrue(texts.toString(), texts.contains("鲁H61234") && texts.contains("2026-11-02 07:20:00"));
    }

    /** Starts the app, opens the my tab and taps one of its rows. */
    static <T extends Activity> T openFromMyTab(int row, Class<T> screen) {
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.rl_myself).performClick();
        // settle lets the tab switch finish so the row is present; the tap goes to the row's
        // me_row_click child, not the row itself.
        TestHost.settle();
        main.findViewById(row).findViewById(R.id.me_row_click).performClick();
        return TestHost.next(main, screen);
    }

    /** Whether an alert with this message has been shown. */
    static boolean dialogShown(String message) {
        // Alerts shown and since closed still count; contentEquals compares the message as any
        // CharSequence.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.contentEquals(shadowOf((AlertDialog) d).getMessage())) return true;
        }
        return false;
    }

    private static List<JsonObject> orders(String payPurpose) {
        List<JsonObject> out = new ArrayList<>();
        // Filters the whole orders table by payPurpose into a new list, keeping table order.
        for (JsonObject o : TestHost.server().table("orders")) {
            if (payPurpose.equals(o.get("payPurpose").getAsString())) out.add(o);
        }
        return out;
    }

    /** The row of the screen's list that shows this text, or null. */
    static View row(Activity screen, String text) {
        return row(screen.findViewById(R.id.recycle_view), text);
    }

    static View row(RecyclerView list, String text) {
        // Only children that exist are searched, so rows must already be laid out; the first
        // matching row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static String label(Activity screen, String rowText) {
        View row = row(screen, rowText);
        // Null while no row shows the text, so waitUntil can poll it; otherwise the refund cell's
        // current text.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_charge_useflag)).getText().toString();
    }

    private static boolean shows(View v, String text) {
        // Matches a TextView whose whole text equals the given text, and otherwise recurses
        // depth-first through a ViewGroup's children.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
