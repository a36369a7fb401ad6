/*
 * Drives the refund flow under Robolectric. Each test makes a fresh phone number, opens a card and
 * tops it up through PayHost, then reaches the refund screen from the purse on the my tab and
 * checks the server's refunds table afterward. Amounts cross between screen and server in cents: a
 * top-up of 1600 shows as 16.00元 refundable, typing 5 stores refundAmount 500, and a stored 1250
 * lists as 12.50. refundsOf filters that table by phone, so rows of other users never count.
 */
package com.prinolix.qrcode.shandong.jining.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityRefund;
import com.prinolix.qrcode.shandong.jining.activity.RefundRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Refund application against the e-card balance, and the refund records. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /** The purse as the my tab opens it. */
    private static ActivityPayPurse purse(ActivityMainNew main) {
        // The row click only starts the purse from main; PayHost.follow is what hands back the
        // started ActivityPayPurse so its views can be used.
        PayHost.clickMyRow(main, R.id.me_row_purse);
        return PayHost.follow(main, ActivityPayPurse.class).get();
    }

    /** The refund screen as the purse's 退款 opens it, for a user whose e-card holds 16.00. */
    private ActivityRefund refundScreen(String phone) throws Exception {
        // The card and the 1600 top-up are set up before the purse opens, so the purse sees a
        // balance and shows its 退款 button, which the next test shows is GONE without an e-card.
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        PayHost.topUp(phone, 1600);
        ActivityPayPurse purse = purse(main);
        purse.findViewById(R.id.btn_paypurse_refund).performClick();
        return PayHost.follow(purse, ActivityRefund.class).get();
    }

    @Test
    public void withoutAnECardThePurseOffersNoRefund() {
        // Only the main screen is started for this phone, with no card opened, so the purse must
        // hide the refund button.
        ActivityPayPurse purse = purse(PayHost.start(PayHost.newPhone()));
        assertEquals(View.GONE, purse.findViewById(R.id.btn_paypurse_refund).getVisibility());
    }

    /**
     * Fills both fields, taps submit and confirms; the same steps serve accepted and refused
     * input, so callers tell the outcomes apart by toast or dialog text.
     */
    private void apply(ActivityRefund screen, String amount) {
        ((EditText) screen.findViewById(R.id.activity_refund_amount)).setText(amount);
        ((EditText) screen.findViewById(R.id.activity_refund_reason)).setText("不再乘车");
        screen.findViewById(R.id.btn_activity_refund).performClick();
        PayHost.confirmDialog();
    }

    private static List<JsonObject> refundsOf(String phone) {
        List<JsonObject> out = new ArrayList<>();
        // The table holds every user's refunds; only rows whose phoneNum equals this phone are
        // kept.
        for (JsonObject r : TestHost.server().table("refunds")) {
            if (r.get("phoneNum").getAsString().equals(phone)) out.add(r);
        }
        return out;
    }

    @Test
    public void aRefundIsRecordedAgainstTheBalance() throws Exception {
        String phone = PayHost.newPhone();
        ActivityRefund screen = refundScreen(phone);
        // 16.00 is the 1600 topped up, shown in yuan with two decimals.
        assertTrue(TestHost.texts(screen).contains("可退金额：16.00元"));
        apply(screen, "5");
        assertEquals("已提交退款申请，工作人员将在1-3个工作日内完成审核，请耐心等待！", PayHost.dialogMessage());
        List<JsonObject> refunds = refundsOf(phone);
        assertEquals(1, refunds.size());
        // Typed as 5 yuan, stored as 500: the amount reaches the server in cents.
        assertEquals(500, refunds.get(0).get("refundAmount").getAsInt());
        assertEquals("不再乘车", refunds.get(0).get("refundReason").getAsString());
        // orderNo carries the phone number itself, as the direct applyRefund command in the last
        // test also sends.
        assertEquals(phone, refunds.get(0).get("orderNo").getAsString());
    }

    @Test
    public void anEmptyAmountOrOneAboveTheBalanceIsRefused() throws Exception {
        String phone = PayHost.newPhone();
        ActivityRefund screen = refundScreen(phone);
        // An empty amount is stopped by a toast, while 16.01, one cent over the 16.00 balance,
        // gets a dialog; neither may leave a row in the table.
        apply(screen, "");
        assertEquals("请填写金额和原因", ShadowToast.getTextOfLatestToast());
        apply(screen, "16.01");
        assertEquals("退款金额超出可退余额", PayHost.dialogMessage());
        assertTrue(refundsOf(phone).isEmpty());
    }

    @Test
    public void theMyTabRowListsTheRefunds() throws Exception {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        PayHost.topUp(phone, 1600);
        // Files the refund by command, skipping the refund screen, so this test covers only the
        // records list: 1250 cents must show as 12.50 with the pending status 退款中.
        PayHost.command(phone, "baseService", "applyRefund",
                "{\"refundAmount\":\"1250\",\"orderNo\":\"" + phone + "\",\"refundReason\":\"不再乘车\"}");
        PayHost.clickMyRow(main, R.id.me_row_refund_records);
        RefundRecordActivity records = PayHost.follow(main, RefundRecordActivity.class).get();
        List<String> texts = TestHost.texts(records);
        assertTrue(texts.contains("12.50"));
        assertTrue(texts.contains("退款中"));
    }
}
