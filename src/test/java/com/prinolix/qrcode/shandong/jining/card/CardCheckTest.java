/*
 * Robolectric tests of the love-card annual review, driven through the CardFlow helpers and
 * TestHost against the stub server. The shared submit path picks a card type, a photo, a name, a
 * phone and a card number, and then submits them. After that, a free review must reach the success
 * fragment, a fee review the pay fragment, and a card number of the wrong length a refusal made
 * before any upload. The server's cardReviews and uploads tables are read to check what was sent,
 * and two further tests cover camera permission denied twice, then granted through settings, and a
 * records list that shows only the user's own reviews.
 */
package com.prinolix.qrcode.shandong.jining.card;

import static com.prinolix.qrcode.shandong.jining.card.CardFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCarefulrecords;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCheck;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCareful;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardCarefulPayFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardRechargeSuccessFragment;
import com.prinolix.qrcode.shandong.jining.pay.PayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class CardCheckTest {

    /** My tab → 爱心卡年审 → a card type → photo, name, phone and card number submitted. */
    private static ActivityController<ActivityCardCheck> submit(String phone, int cardIcon, String cardNo) throws Exception {
        // The same phone is typed into the form below, so the review is checked against it.
        ActivityMainNew main = startMain(phone);
        ActivityCareful careful = openMyRow(main, R.id.me_row_careful, ActivityCareful.class).get();
        // The icon picks the card type; the tests use the senior, student and army icons.
        careful.findViewById(cardIcon).performClick();
        ActivityController<ActivityCardCheck> check = next(careful, ActivityCardCheck.class);
        ActivityCardCheck a = check.get();
        // A picture in the first slot is part of the submit, and its upload path later appears as
        // the review's imageUrl.
        pickPicture(a, a.findViewById(R.id.iv1));
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_id_number)).setText(cardNo);
        a.findViewById(R.id.btl_submit).performClick();
        // submit returns the controller, not the activity, so the fee test can hand it to PayHost.
        TestHost.settle();
        return check;
    }

    @Test
    public void freeAnnualCheckShowsSuccess() throws Exception {
        // A 19-digit number is typed, and the stored cardNo is its last 16 digits,
        // "1234567890123456".
        ActivityCardCheck check = submit("13800000101", R.id.iv_senior_card, "3101234567890123456").get();
        // The success fragment arrives asynchronously, after the upload and the review request, so
        // the test waits for it.
        TestHost.waitUntil(() -> fragment(check) instanceof CardRechargeSuccessFragment);
        TestHost.settle();

        assertTrue(TestHost.texts(check).contains("校验通过\n请上车补登"));
        JsonObject review = last("cardReviews");
        // The senior card icon is recorded on the server as type "OLD".
        assertEquals("OLD", review.get("type").getAsString());
        assertEquals("1234567890123456", review.get("cardNo").getAsString());
        assertEquals("13800000101", review.get("phone").getAsString());
        // imageUrl matches the newest upload's path, so the picture was uploaded before the review
        // was sent.
        assertEquals(last("uploads").get("path").getAsString(), review.get("imageUrl").getAsString());
    }

    /** A student card's review has a fee: the pay page; an unpaid payment leaves it there on return. */
    @Test
    public void feeAnnualCheckGoesToPaymentAndUnpaidShowsNoSuccess() throws Exception {
        ActivityController<ActivityCardCheck> controller = submit("13800000102", R.id.iv_student_card, "1234567890123456");
        ActivityCardCheck check = controller.get();
        TestHost.waitUntil(() -> fragment(check) instanceof CardCarefulPayFragment);
        // The server's reviewAmount of 1000 is shown as "10", a factor of 100.
        assertEquals("10", ((TextView) check.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("1000", last("cardReviews").get("reviewAmount").getAsString());

        check.findViewById(R.id.btn_pay).performClick();
        assertTrue(PayHost.payScreen(controller).contains("微信支付"));
        // After the pay screen answers, the test waits for the progress indicator to hide before
        // checking the outcome.
        TestHost.waitUntil(() -> !check.progressIsShow());
        TestHost.settle();

        assertTrue(fragment(check) instanceof CardCarefulPayFragment);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The latest alert dialog is still the progress dialog, so no other dialog came up after
        // the cancelled payment.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void wrongCardNumberLengthIsRefused() throws Exception {
        // The upload count is taken before the submit; an equal count afterwards proves no picture
        // was sent.
        int uploads = TestHost.server().table("uploads").size();
        // 15 digits, one short of the 16 accepted in the fee test.
        ActivityCardCheck check = submit("13800000103", R.id.iv_army_card, "123456789012345").get();

        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, TestHost.server().table("uploads").size());
        assertFalse(check.progressIsShow());
    }

    /**
     * 拍照 asks the system for the camera; denied once, a toast asks for it; denied again, the
     * settings dialog leads to the settings page, and granted there the camera opens.
     */
    @Test
    public void deniedCameraGoesThroughSettingsBeforeTheCameraOpens() throws Exception {
        ActivityCareful careful = openMyRow(startMain("13800000105"), R.id.me_row_careful, ActivityCareful.class).get();
        careful.findViewById(R.id.iv_senior_card).performClick();
        ActivityCardCheck check = next(careful, ActivityCardCheck.class).get();
        // After the first denial there is only a toast and no dialog.
        denyCamera(check);
        assertEquals("授权失败，请允许相机", TestHost.toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        denyCamera(check);

        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取权限失败，请在设置中手动授予相机", shadowOf(settings).getMessage().toString());
        // The camera has not been started while the settings dialog is up.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(check).peekNextStartedActivityForResult().intent.getAction());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        Intent page = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The grant is made while the settings page is open; a RESULT_CANCELED return still opens
        // the camera, so the screen checks the permission again and ignores the result code.
        shadowOf(check.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(check).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(check).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Taps the first image slot, picks the first item of its list dialog, expects the system
     * permission request, and answers it as denied.
     */
    private static void denyCamera(ActivityCardCheck check) {
        check.findViewById(R.id.iv1).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult ask = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        TestHost.answerPermissions(check, ask, false);
        TestHost.settle();
    }

    /** My tab → 年审记录: the user's reviews, not another user's. */
    @Test
    public void recordsListTheUsersReviews() {
        ActivityMainNew main = startMain("13800000104");
        // The rows are added after login but before the records screen opens, so that screen loads
        // them; the second row belongs to another phone.
        review("13800000104", "ARMY", "6222000011112222", "20240301093000");
        review("13800000199", "STUDENT", "6222000033334444", "20240302093000");
        ActivityCardCarefulrecords records = openMyRow(main, R.id.me_row_careful_records, ActivityCardCarefulrecords.class).get();

        List<String> texts = TestHost.texts(records);
        // ARMY is shown as "拥军卡", the 14-digit submitDate as a date with dashes and a time with
        // colons, and status "01" as "审核通过，请上车补登".
        assertTrue(texts.containsAll(List.of("拥军卡", "6222000011112222", "2024-03-01 09:30:00", "审核通过，请上车补登")));
        assertFalse(texts.contains("6222000033334444"));
    }

    /** A review the server holds, as one submitted earlier. */
    private static void review(String phone, String type, String cardNo, String submitDate) {
        TransitServer s = TestHost.server();
        JsonObject r = new JsonObject();
        // Rows are tied to a user by uid, which is looked up from the phone.
        r.addProperty("uid", s.user(phone).uid);
        r.addProperty("type", type);
        r.addProperty("cardNo", cardNo);
        r.addProperty("submitDate", submitDate);
        r.addProperty("status", "01");
        s.table("cardReviews").add(r);
    }
}
