/*
 * Tests the ride QR screens opened by the main screen's scan button. With AppConfig.isTestMode
 * false the button opens ActivityQrcode. That screen offers to open an e-card, draws the code with
 * the balance, or offers a top-up when the balance is under the minimum. With isTestMode set it
 * opens ActivityQrcodeNew, which has a payment-type popup and a month-card code. isTestMode is
 * static, so @After clears it to keep it from reaching later tests. Users come from PayHost: a
 * fresh phone, the seed account, or a seeded month-card holder.
 */
package com.prinolix.qrcode.shandong.jining.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcode;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeInterflow;
import com.prinolix.qrcode.shandong.jining.activity.ActivityQrcodeNew;
import com.prinolix.qrcode.shandong.jining.fragment.payment.QrcodeCardFragment;
import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Ride QR code: opening the e-card, the code and its balance, the top-up offer, the test-mode card screen, the month card's code. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    @After
    public void resetMode() {
        AppConfig.isTestMode = false;
    }

    @Test
    public void withoutECardTheScanButtonOffersToOpenOneAndOpensIt() {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        main.findViewById(R.id.scan).performClick();
        ActivityQrcode qrcode = PayHost.follow(main, ActivityQrcode.class).get();
        assertTrue(TestHost.texts(qrcode).contains("开通电子卡"));

        // For a user without a card, the commit button opens one; the dialog reports success and
        // is confirmed.
        qrcode.findViewById(R.id.btn_commit).performClick();
        TestHost.settle();
        assertEquals("电子卡开通成功", PayHost.dialogMessage());
        PayHost.confirmDialog();
        // A new e-card holds nothing yet.
        assertTrue(TestHost.texts(qrcode).contains("余额不足，乘车最低余额2元"));
    }

    @Test
    public void theCodeIsDrawnRefreshedAfterThreeSecondsAndSwitchesToInterflow() throws Exception {
        ActivityMainNew main = PayHost.start(PayHost.SEED_ACCOUNT);
        main.findViewById(R.id.scan).performClick();
        ActivityQrcode qrcode = PayHost.follow(main, ActivityQrcode.class).get();
        ImageView code = qrcode.findViewById(R.id.iv_qrcode_barcode);
        assertNotNull(code.getDrawable());
        // The seed's 20.00 top-up minus two 2.00 rides leaves 16.00.
        assertTrue(TestHost.texts(qrcode).contains("余额：￥16.00"));
        String first = qrcode.getQrcodeData();
        // first is passed as the failure message, so a wrong prefix shows the whole data.
        assertTrue(first, first.startsWith("8002"));

        // Advances the main looper by three seconds of virtual time, after which the code becomes
        // clickable to refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(code.isClickable());
        Thread.sleep(1100); // the stand-in stamps each code with the second it was pulled
        code.performClick();
        TestHost.settle();
        // A refresh must pull new data, not redraw the first code.
        assertNotEquals(first, qrcode.getQrcodeData());

        qrcode.findViewById(R.id.other_qrcode_text).performClick();
        // The other-code text leads to the interflow screen, which draws its own code.
        ActivityQrcodeInterflow interflow = PayHost.follow(qrcode, ActivityQrcodeInterflow.class).get();
        assertNotNull(((ImageView) interflow.findViewById(R.id.iv_p4_qrcode)).getDrawable());
    }

    @Test
    public void aBalanceBelowTheLowestAllowedOffersTheTopUp() throws Exception {
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        // Planted 100 shows as 1.00, under the lowest allowed ride balance, so the commit button
        // becomes the top-up offer.
        PayHost.topUp(phone, 100);

        main.findViewById(R.id.scan).performClick();
        ActivityQrcode qrcode = PayHost.follow(main, ActivityQrcode.class).get();
        assertTrue(TestHost.texts(qrcode).contains("余额不足，乘车最低余额2元"));
        qrcode.findViewById(R.id.btn_commit).performClick();
        // The offer leads to the purse screen.
        assertEquals(ActivityPayPurse.class.getName(),
                shadowOf(qrcode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testModeShowsTheCardScreenAndThePaymentTypePopup() throws Exception {
        AppConfig.isTestMode = true;
        String phone = PayHost.newPhone();
        ActivityMainNew main = PayHost.start(phone);
        PayHost.openCard(phone);
        PayHost.topUp(phone, 1600);
        main.findViewById(R.id.scan).performClick();
        ActivityQrcodeNew qrcode = PayHost.follow(main, ActivityQrcodeNew.class).get();
        assertTrue(TestHost.texts(qrcode).contains("￥16.00"));
        assertNotNull(((ImageView) qrcode.findViewById(R.id.iv_p4_qrcode)).getDrawable());

        qrcode.findViewById(R.id.fl_p4_paymode).performClick();
        QrcodeCardFragment card = (QrcodeCardFragment) qrcode.getSupportFragmentManager().findFragmentById(R.id.fl_qrcode_content);
        assertTrue(card.payDialog.isShowing());
        // Choosing the month card sets qrcodeType; this fresh user has none, so a dialog says so.
        card.payDialog.getContentView().findViewById(R.id.option_month_card).performClick();
        TestHost.settle();
        assertEquals("QRCODE_TYPE_MONTH_CARD", qrcode.qrcodeType);
        assertEquals("未开通月次卡", PayHost.dialogMessage());
    }

    @Test
    public void theMonthCardCodeIsThatOfTheUsersOwnCard() throws Exception {
        AppConfig.isTestMode = true;
        String phone = "13900000033"; // the seed's month card MC3708000033, 15 rides left, and an e-card
        ActivityMainNew main = PayHost.start(phone);
        // Stored before scan so the screen opens on the month-card type instead of its default.
        AppPreferences.putAppString(main, "lastUsedQrcodeType", "QRCODE_TYPE_MONTH_CARD");
        main.findViewById(R.id.scan).performClick();
        ActivityQrcodeNew qrcode = PayHost.follow(main, ActivityQrcodeNew.class).get();
        assertNotNull(((ImageView) qrcode.findViewById(R.id.iv_p4_qrcode)).getDrawable());
        // The data must carry the number part of the user's month card right after its first four
        // digits.
        assertTrue(qrcode.getQrcodeData(), qrcode.getQrcodeData().startsWith("80033708000033"));
    }
}
