/*
 * Tests ActivityCloudRechargeCard, opened from the main screen's recharge button: input checks,
 * the order stored on TestHost's server, the return from payment, and the result page. recharge
 * fills both card-number fields, picks the first amount and a pay way, then confirms. The test
 * then confirms the dialog, and PayHost.payScreen runs the payment screen and comes back.
 * PayStandIn.paid is static and decides whether payment reports paid; @After resets it so one
 * test's setting never reaches the next. Orders are read back from the server's orders table by
 * phone.
 */
package com.prinolix.qrcode.shandong.jining.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubpay.PayStandIn;

/** IC card cloud recharge, its result page and the order status after payment. */
@RunWith(RobolectricTestRunner.class)
public class CloudRechargeTest {
    /**
     * The sixteen-digit card number the tests type and expect in stored orders.
     */
    private static final String CARD = "3100000000001234";

    @After
    public void unpaid() {
        PayStandIn.paid = false;
    }

    private ActivityController<ActivityCloudRechargeCard> open(ActivityMainNew main) {
        main.findViewById(R.id.recharge).performClick();
        // follow asserts that the recharge button started this screen, then builds it from that
        // intent.
        return PayHost.follow(main, ActivityCloudRechargeCard.class);
    }

    /** Types the card number twice, picks the first amount and the pay way, confirms. */
    private void recharge(ActivityCloudRechargeCard screen, String cardNo, String again, int payWay) {
        ((AutoCompleteTextView) screen.findViewById(R.id.actv_repay_cardnumberother)).setText(cardNo);
        ((AutoCompleteTextView) screen.findViewById(R.id.actv_repay_icfirmcard_number)).setText(again);
        // Amount position 0 is the amount every order here carries; the pay way index selects
        // which payment screen shows.
        ECardTest.pick(screen.findViewById(R.id.gv_repay_pledga_icfirm), 0);
        ECardTest.pick(screen.findViewById(R.id.gv_repay_selectpayway), payWay);
        screen.findViewById(R.id.btn_online_recharge_firm).performClick();
        TestHost.settle();
    }

    @Test
    public void aRechargeIsOrderedUnpaidAndItsCardNumberIsSuggestedNextTime() {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        ActivityController<ActivityCloudRechargeCard> c = open(main);
        // The typed number has a leading 99, yet the stored order must hold CARD alone, so the
        // assertions confirm that prefix is dropped; pay way 2 is the one whose screen text is
        // checked next.
        recharge(c.get(), "99" + CARD, "99" + CARD, 2); // Alipay
        PayHost.confirmDialog();
        assertTrue(PayHost.payScreen(c).contains("支付宝支付"));
        // paid is false by default, so the return reports the order unpaid.
        assertEquals("订单未支付，充值未成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = ECardTest.ordersOf(phone);
        assertEquals(1, orders.size());
        assertEquals(CARD, orders.get(0).get("cardNo").getAsString());
        // payPurpose 02 marks a card recharge, against 00 for the purse top-ups in ECardTest; 1000
        // is the amount at position 0.
        assertEquals("02", orders.get(0).get("payPurpose").getAsString());
        assertEquals(1000, orders.get(0).get("orderAmt").getAsInt());

        ActivityCloudRechargeCard again = open(main).get();
        AutoCompleteTextView cardNo = again.findViewById(R.id.actv_repay_cardnumberother);
        // Reopening offers the last recharged number, without the 99 prefix, as the first
        // autocomplete suggestion.
        assertEquals(CARD, cardNo.getAdapter().getItem(0));
    }

    @Test
    public void emptyOrMismatchedCardNumbersAreRefused() {
        String phone = PayHost.newPhone();
        ActivityCloudRechargeCard screen = open(PayHost.start(phone)).get();
        // Both refusals run on one screen: empty numbers first, then two numbers that differ;
        // neither may create an order.
        recharge(screen, "", "", 0);
        assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
        recharge(screen, CARD, "3100000000009999", 0);
        assertEquals("两次输入的卡号不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(ECardTest.ordersOf(phone).isEmpty());
    }

    @Test
    public void backFromAPaymentTheOrderStatusIsQueried() {
        ActivityController<ActivityCloudRechargeCard> c = open(PayHost.start(PayHost.newPhone()));
        for (int payWay : new int[]{0, 1}) { // WeChat, UnionPay
            recharge(c.get(), CARD, CARD, payWay);
            PayHost.confirmDialog();
            // Cleared before payScreen so the toast asserted is the one from the return, not from
            // an earlier round of the loop.
            ShadowToast.reset();
            assertTrue(PayHost.payScreen(c).contains(payWay == 1 ? "银联支付" : "微信支付"));
            assertEquals("订单未支付，充值未成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aPaidPaymentShowsTheResultPage() {
        // Set before the screen opens so the payment screen reports paid.
        PayStandIn.paid = true;
        ActivityController<ActivityCloudRechargeCard> c = open(PayHost.start(PayHost.newPhone()));
        recharge(c.get(), CARD, CARD, 0); // WeChat
        PayHost.confirmDialog();
        PayHost.payScreen(c);
        assertTrue(TestHost.texts(c.get()).contains("充值成功"));
    }

    @Test
    public void theWechatResultPageShowsTheGivenResultAndTitle() {
        PayHost.start(PayHost.newPhone());
        // Built directly with FLAG WXPAY and PAY_RESULT 0, the screen shows the result page with
        // the given title and the success text instead of the recharge form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCloudRechargeCard.class)
                .putExtra("FLAG", "WXPAY").putExtra("PAY_RESULT", 0).putExtra("title", "年审缴费");
        ActivityCloudRechargeCard screen = Robolectric.buildActivity(ActivityCloudRechargeCard.class, intent).setup().get();
        List<String> texts = TestHost.texts(screen);
        assertTrue(texts.contains("年审缴费"));
        assertTrue(texts.contains("支付成功，充值金额稍后到账"));
    }
}
