/*
 * Tests the e-card centre, the purse top-up screen and consumption records. Most tests log in a
 * fresh phone from PayHost.newPhone so orders and cards stay apart; the records test uses the seed
 * account. Balances are arranged on the server with PayHost.openCard and topUp before any screen
 * opens. pick and ordersOf are shared with CloudRechargeTest.
 */
package com.prinolix.qrcode.shandong.jining.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityConsumrecords;
import com.prinolix.qrcode.shandong.jining.activity.ActivityECardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** E-card centre, purse top-up and consumption records. */
@RunWith(RobolectricTestRunner.class)
public class ECardTest {

    @Test
    public void theECardCentreShowsTheBalanceAndItsPayButtonOpensThePurse() throws Exception {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        // 1600 planted shows as ￥16.00: the amount divided by 100 with two decimals.
        PayHost.topUp(phone, 1600);
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = PayHost.follow(main, ActivityECardCharge.class).get();
        assertTrue(TestHost.texts(centre).contains("￥16.00元"));

        centre.findViewById(R.id.ecardCharge_pay).performClick();
        TestHost.settle();
        // With an opened card, the centre's pay button leads to the purse.
        assertEquals(ActivityPayPurse.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutECardThePayButtonOpensTheRideCode() {
        // No openCard here, so the same button leads to the ride-code screen instead.
        ActivityMainNew main = PayHost.start(PayHost.newPhone());
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = PayHost.follow(main, ActivityECardCharge.class).get();
        centre.findViewById(R.id.ecardCharge_pay).performClick();
        TestHost.settle();
        assertEquals(ActivityQrcode.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidTopUpByEachPayWayLeavesTheBalanceAndTheOrderUnpaid() throws Exception {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        PayHost.topUp(phone, 1600);
        PayHost.clickMyRow(main, R.id.me_row_purse);
        ActivityController<ActivityPayPurse> c = PayHost.follow(main, ActivityPayPurse.class);
        ActivityPayPurse purse = c.get();
        assertTrue(TestHost.texts(purse).contains("￥16.00"));
        GridView payWays = purse.findViewById(R.id.gv_paypurse_paytype);
        // Three pay ways, so the loop below runs indices 0 to 2.
        assertEquals(3, payWays.getAdapter().getCount()); // 微信, 银联, 支付宝: the ways it pays by

        // Amount position 1 is picked once for every round; each order below carries 2000.
        pick(purse.findViewById(R.id.gv_paypurse_money), 1);
        for (int payWay = 0; payWay < 3; payWay++) {
            pick(payWays, payWay);
            purse.findViewById(R.id.btn_paypurse_pay).performClick();
            // Reset so the asserted toast comes from the return out of payScreen.
            ShadowToast.reset();
            PayHost.payScreen(c);
            assertEquals("支付未完成，未充值", ShadowToast.getTextOfLatestToast());
        }

        List<JsonObject> orders = ordersOf(phone);
        // One unpaid order per pay way, each with payPurpose 00, the purse top-up.
        assertEquals(3, orders.size());
        for (JsonObject order : orders) {
            assertEquals(2000, order.get("orderAmt").getAsInt());
            assertEquals("00", order.get("payPurpose").getAsString());
            assertEquals("unpaid", order.get("orderStatus").getAsString());
        }
        // Recreating reloads the balance from the server; it stays ￥16.00 because no order was
        // paid.
        purse.recreate();
        TestHost.settle();
        assertTrue(TestHost.texts(purse).contains("￥16.00"));
    }

    @Test
    public void consumptionRecordsListTheTopUpsAndTheRides() throws Exception {
        // The seed account already holds one top-up and two rides, so nothing is planted.
        ActivityMainNew main = PayHost.start(PayHost.SEED_ACCOUNT);
        PayHost.clickMyRow(main, R.id.me_row_consume_records);
        ActivityConsumrecords records = PayHost.follow(main, ActivityConsumrecords.class).get();
        assertTrue(TestHost.texts(records).contains("+20.00元"));

        // Switches the list from top-ups to rides.
        records.findViewById(R.id.tv_consumrecords_ride).performClick();
        TestHost.settle();
        List<String> texts = TestHost.texts(records);
        assertTrue(texts.contains("-2.00元"));
        assertTrue(texts.contains("乘车线路：1路"));
        assertTrue(texts.contains("乘车线路：6路"));
    }

    static void pick(GridView grid, int position) {
        // The item view comes from the adapter with no convertView, so it works even if the grid
        // has not laid out that child; position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Keeps the server's orders whose phone matches, in the table's order.
     */
    static List<JsonObject> ordersOf(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : TestHost.server().table("orders")) {
            if (o.get("phone").getAsString().equals(phone)) out.add(o);
        }
        return out;
    }
}
