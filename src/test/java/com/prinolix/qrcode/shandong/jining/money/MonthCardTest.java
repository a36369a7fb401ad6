/*
 * Exercises the month card through its screens against TestHost's server seeded with month-card
 * data: the usage label on the e-card centre, a recharge that reaches the payment screen and is
 * cancelled, a recharge the server rule refuses, and refunds from the recharge records. Recharge
 * and refund tests count the rows of monthCardOrders or monthCardRefunds before acting and compare
 * afterwards, so records left by earlier tests do not matter. Row lookups reuse this package's
 * StudentCardTest helpers, which find a row by a text it shows.
 */
package com.prinolix.qrcode.shandong.jining.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityECardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMonthCardRecharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMonthCardRechargeRecord;
import com.prinolix.qrcode.shandong.jining.pay.PayHost;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Month-card usage, recharge, recharge records and refund (seed "monthCards"). */
@RunWith(RobolectricTestRunner.class)
public class MonthCardTest {

    /**
     * rechargeFromTheECardCentreEndsUnpaid turns the static AppConfig.isTestMode on; resetting it
     * after each test keeps it from carrying into later tests in the same process.
     */
    @After
    public void leaveTestMode() {
        AppConfig.isTestMode = false;
    }

    @Test
    public void usageShowsOnTheECardCentre() {
        TestHost.login("13900000013");
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = TestHost.next(main, ActivityECardCharge.class);
        TextView remaining = centre.findViewById(R.id.ecardCharge_remaining);
        // The label fills asynchronously, so the test waits for its exact text.
        TestHost.waitUntil(() -> "剩余次数：3/20次".equals(remaining.getText().toString()));
    }

    @Test
    public void rechargeFromTheECardCentreEndsUnpaid() {
        AppConfig.isTestMode = true;
        TestHost.login("13900000013");
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = TestHost.next(main, ActivityECardCharge.class);
        centre.findViewById(R.id.ecardCharge_monthChargeButton).performClick();
        // Builds the recharge screen from the intent the centre started and keeps its controller,
        // which payScreen takes later.
        ActivityController<ActivityMonthCardRecharge> c = PayHost.follow(centre, ActivityMonthCardRecharge.class);
        ActivityMonthCardRecharge recharge = c.get();
        TestHost.waitUntil(() -> TestHost.texts(recharge).contains("40次"));

        ((GridView) recharge.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
        ((ListView) recharge.findViewById(R.id.lv_pays)).performItemClick(null, 2, 0);
        // Counted after choosing grid position 1 and pay-way position 2, and before the recharge
        // tap, so exactly one new order is expected.
        int orders = orders().size();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The payment screen must mention the chosen pay way, and the run ends with the cancel
        // toast.
        assertTrue(PayHost.payScreen(c).contains("支付宝支付"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        assertEquals(orders + 1, orders().size());
        // The new order sits at the index equal to the old count.
        JsonObject order = orders().get(orders);
        assertEquals("MC3708000013", order.get("cardNo").getAsString());
        assertEquals("5000", order.get("rechargeAmount").getAsString());
        assertEquals("40", order.get("times").getAsString());
        assertEquals("22", order.get("payWay").getAsString());
    }

    @Test
    public void rechargeTheRuleRefusesShowsItsMessage() {
        // This user's card is seeded so that the server rule refuses the recharge; the refusal
        // arrives as an alert and no order is added.
        TestHost.login("13900000033");
        TestHost.start();
        ActivityMonthCardRecharge recharge = Robolectric.buildActivity(ActivityMonthCardRecharge.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMonthCardRecharge.class)).setup().get();
        TestHost.waitUntil(() -> TestHost.texts(recharge).contains("20次"));
        int orders = orders().size();

        recharge.findViewById(R.id.btn_recharge).performClick();
        TestHost.waitUntil(() -> StudentCardTest.dialogShown("月次卡剩余次数超过5次，暂不能充值"));
        assertEquals(orders, orders().size());
    }

    @Test
    public void refundOfARechargeIsRecordedAndShown() {
        TestHost.login("13900000023");
        ActivityMonthCardRechargeRecord records =
                StudentCardTest.openFromMyTab(R.id.me_row_month_card_records, ActivityMonthCardRechargeRecord.class);
        // Waits until the row for the given record time shows its refund label, which marks both
        // that the records loaded and that this one is refundable.
        TestHost.waitUntil(() -> "退款".equals(label(records, "2026-12-01 09:00:00")));
        int refunds = TestHost.server().table("monthCardRefunds").size();

        // Tapping refund asks for confirmation first; confirming sends the refund, relabels the
        // row and records the order id and amount checked below.
        row(records, "2026-12-01 09:00:00").findViewById(R.id.item_record_recharge_btn_refund).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退款吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitUntil(() -> "已退款".equals(label(records, "2026-12-01 09:00:00")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> recorded = TestHost.server().table("monthCardRefunds");
        assertEquals(refunds + 1, recorded.size());
        assertEquals("MC20261201023", recorded.get(refunds).get("orderId").getAsString());
        assertEquals("5000", recorded.get(refunds).get("refundAmount").getAsString());
    }

    @Test
    public void recordThatIsNotRefundableSendsNoRefund() {
        TestHost.login("13900000023");
        ActivityMonthCardRechargeRecord records =
                StudentCardTest.openFromMyTab(R.id.me_row_month_card_records, ActivityMonthCardRechargeRecord.class);
        // A row labelled not refundable opens no confirm alert and adds no refund; settle lets
        // pending work run before the checks.
        TestHost.waitUntil(() -> "不可退".equals(label(records, "2026-11-01 09:00:00")));
        int refunds = TestHost.server().table("monthCardRefunds").size();

        row(records, "2026-11-01 09:00:00").findViewById(R.id.item_record_recharge_btn_refund).performClick();
        TestHost.settle();
        assertFalse(StudentCardTest.dialogShown("确定要退款吗"));
        assertEquals(refunds, TestHost.server().table("monthCardRefunds").size());
    }

    private static List<JsonObject> orders() {
        return TestHost.server().table("monthCardOrders");
    }

    private static View row(ActivityMonthCardRechargeRecord records, String text) {
        // Delegates to the shared row search over this screen's recyclerview.
        return StudentCardTest.row(records.findViewById(R.id.recyclerview), text);
    }

    private static String label(ActivityMonthCardRechargeRecord records, String rowText) {
        View row = row(records, rowText);
        // Null while no row shows the text, so waitUntil keeps polling; otherwise the refund
        // button's current text.
        return row == null ? null : ((TextView) row.findViewById(R.id.item_record_recharge_btn_refund)).getText().toString();
    }
}
