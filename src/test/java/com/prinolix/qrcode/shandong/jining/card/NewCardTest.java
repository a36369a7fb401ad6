/*
 * Drives the new-card screens under Robolectric and checks both what the user sees and the records
 * the test server ends up holding. The form, chooseOutlet and submit helpers build on CardFlow's
 * shared steps and run in that order, since a submit needs a filled form and, for pick-up, a
 * chosen outlet. The records tests instead put applications straight into the server's
 * newCardApplies table with application, after login but before the list screen opens so that its
 * first load sees them. They then read the results back with held and rowText.
 */
package com.prinolix.qrcode.shandong.jining.card;

import static com.prinolix.qrcode.shandong.jining.card.CardFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardProgressDetail;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardApplyRecord;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardEcx;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardRecords;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardSub;
import com.prinolix.qrcode.shandong.jining.fragment.card.CardCarefulPayFragment;
import com.prinolix.qrcode.shandong.jining.fragment.card.NewCardTipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Each test logs in its own phone number, so the applications a screen lists are the ones that
 * test seeded or submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCardTest {

    /** My tab → 新办卡 → a card type → the form, filled but for the take address (photo from the picker). */
    private static ActivityNewCardSub form(String phone, int cardImage, String idNumber) throws Exception {
        // The card image tapped next picks the card type the server later records: iv_old_age_card
        // gives 0113 and iv_campus_card gives 0111 in the tests below.
        ActivityMainNew main = startMain(phone);
        ActivityNewCard types = openMyRow(main, R.id.me_row_new_card, ActivityNewCard.class).get();
        types.findViewById(cardImage).performClick();
        // next asserts that the tap asked for ActivityNewCardSub and builds the screen from that
        // same intent, so whatever the card tap put in it reaches the form.
        ActivityNewCardSub sub = next(types, ActivityNewCardSub.class).get();
        ((EditText) sub.findViewById(R.id.et_name)).setText("李四");
        ((EditText) sub.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) sub.findViewById(R.id.et_id_number)).setText(idNumber);
        // Only the front of the ID card is picked here; the student-card test picks the back
        // itself.
        pickPicture(sub, sub.findViewById(R.id.iv_id_card_front));
        return sub;
    }

    /** Taps the take address and chooses the first outlet the server lists. */
    private static void chooseOutlet(ActivityNewCardSub sub) {
        sub.findViewById(R.id.tv_get_address_content).performClick();
        TestHost.settle();
        // The outlets show in a popup window, not in the activity's own views, so they are found
        // through the application's latest popup; the settle before it lets the list load.
        ListView outlets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_pop_items);
        // Position 0 is the first outlet, which the free-card test expects as 济宁公交营业厅（任城区共青团路）.
        outlets.performItemClick(null, 0, 0);
    }

    /** Submits, and confirms the fee dialog. */
    private static void submit(ActivityNewCardSub sub) {
        sub.findViewById(R.id.bt_submit).performClick();
        // Right after the click the latest dialog can be null or not yet showing, so both that and
        // the hidden progress indicator are awaited before the positive button is tapped.
        TestHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !sub.progressIsShow());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void freeCardPickedUpAtAnOutletShowsTheTip() throws Exception {
        // The old-age card is free: the submit ends on the tip page and the application is stored
        // with orderStatus 1, where the paid student card gets 0.
        ActivityNewCardSub sub = form("13800000201", R.id.iv_old_age_card, "370802195003011235");
        chooseOutlet(sub);
        submit(sub);
        TestHost.waitUntil(() -> fragment(sub) instanceof NewCardTipFragment);
        TestHost.settle();

        assertTrue(TestHost.texts(sub).contains("可在个人中心-新办卡记录中查询、取消申请,24小时内可取消"));
        JsonObject apply = last("newCardApplies");
        assertEquals("0113", apply.get("cardType").getAsString());
        assertEquals("370802195003011235", apply.get("idCardNo").getAsString());
        assertEquals("济宁公交营业厅（任城区共青团路）", apply.get("takeAddress").getAsString());
        // idFrontImage must hold the path of the most recent upload, which is the picture picked
        // in form.
        assertEquals(last("uploads").get("path").getAsString(), apply.get("idFrontImage").getAsString());
        assertEquals("1", apply.get("orderStatus").getAsString());
    }

    @Test
    public void studentCardHasAFeeAndGoesToPayment() throws Exception {
        ActivityNewCardSub sub = form("13800000202", R.id.iv_campus_card, "370802201006011239");
        // The student card also needs the back of the ID card before it is submitted.
        pickPicture(sub, sub.findViewById(R.id.iv_id_card_back));
        chooseOutlet(sub);
        // The form shows ￥20.00元 while the server record stores costAmount 2000, a factor of 100
        // between display and record; the pay page shows the total as 20.
        assertEquals("￥20.00元", ((TextView) sub.findViewById(R.id.tv_price)).getText().toString());
        submit(sub);
        TestHost.waitUntil(() -> fragment(sub) instanceof CardCarefulPayFragment);
        TestHost.settle();

        assertEquals("20", ((TextView) sub.findViewById(R.id.tv_total_price)).getText().toString());
        JsonObject apply = last("newCardApplies");
        assertEquals("0111", apply.get("cardType").getAsString());
        assertEquals(2000, apply.get("costAmount").getAsInt());
        assertEquals("0", apply.get("orderStatus").getAsString());
        assertFalse(apply.get("credentialsImage").getAsString().isEmpty());
    }

    @Test
    public void pickupNeedsAnOutlet() throws Exception {
        ActivityNewCardSub sub = form("13800000203", R.id.iv_old_age_card, "370802195003011235");
        // The same list object is read again after the click, so an unchanged size shows that the
        // missing outlet was caught before any picture was sent.
        List<JsonObject> uploads = TestHost.server().table("uploads");
        int before = uploads.size();
        sub.findViewById(R.id.bt_submit).performClick();
        TestHost.settle();

        assertEquals("请选择领取地址", ShadowToast.getTextOfLatestToast());
        assertEquals(before, uploads.size());
    }

    /** An application the server holds for the user, as the operator's records would have it. */
    private static String application(String phone, String cardType, String orderStatus, String auditStatus, LocalDateTime created) {
        // Builds the record field by field in the shape the screens read, then appends it to the
        // table without going through the app.
        JsonObject a = new JsonObject();
        a.addProperty("orderId", TestHost.server().nextId());
        a.addProperty("uid", TestHost.server().usersByPhone.get(phone).uid);
        a.addProperty("cardType", cardType);
        a.addProperty("name", "王五");
        a.addProperty("takeType", "01");
        a.addProperty("takeAddress", "济宁公交营业厅（太白湖新区）");
        // An unpaid application (orderStatus 0) carries a 2000 fee; any other status carries 0.
        a.addProperty("costAmount", orderStatus.equals("0") ? 2000 : 0);
        a.addProperty("orderStatus", orderStatus);
        a.addProperty("auditStatus", auditStatus);
        // Only a returned application (auditStatus 02) carries a remark; every other one has an
        // empty one.
        a.addProperty("auditRemark", auditStatus.equals("02") ? "照片不清晰" : "");
        a.addProperty("takeFlag", "0");
        // createTime is written as yyyy-MM-dd HH:mm:ss, so a time two days back places an
        // application outside the 24-hour cancel window.
        a.addProperty("createTime", created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        TestHost.server().table("newCardApplies").add(a);
        // The id is read back as a string so that held can compare it with equals.
        return a.get("orderId").getAsString();
    }

    private static JsonObject held(String orderId) {
        // Linear search by orderId; it returns null when no row has that id.
        for (JsonObject a : TestHost.server().table("newCardApplies")) {
            if (a.get("orderId").getAsString().equals(orderId)) return a;
        }
        return null;
    }

    private static TextView rowText(ActivityNewCardApplyRecord records, int row, int id) {
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition only finds rows the RecyclerView has already laid out.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void recordsListTheApplicationsAndCancelOne() throws Exception {
        ActivityMainNew main = startMain("13800000204");
        // Seeded after startMain has logged this phone in, because application looks up the uid by
        // phone, and before the records screen opens so that its load includes the record.
        String orderId = application("13800000204", "0113", "1", "00", LocalDateTime.now());
        ActivityNewCardApplyRecord records = openMyRow(main, R.id.me_row_new_card_apply_records, ActivityNewCardApplyRecord.class).get();
        assertEquals("老年免费卡", rowText(records, 0, R.id.tvContent1).getText().toString());
        assertEquals("申请中", rowText(records, 0, R.id.tvProgress1).getText().toString());

        // tvProgress2 acts as the cancel action; the positive button of the confirm dialog sends
        // the cancel.
        rowText(records, 0, R.id.tvProgress2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the server record itself reaching auditStatus 03, then settles so the row
        // redraws.
        TestHost.waitUntil(() -> "03".equals(held(orderId).get("auditStatus").getAsString()));
        TestHost.settle();

        assertEquals("已取消", rowText(records, 0, R.id.tvProgress1).getText().toString());
        assertEquals(View.INVISIBLE, rowText(records, 0, R.id.tvProgress2).getVisibility());
    }

    /** Unpaid, or settled more than 24 hours ago: no cancel button. */
    @Test
    public void cancelOnlyWhereTheStatusAllows() throws Exception {
        ActivityMainNew main = startMain("13800000205");
        // A paid application created two days ago, past the 24-hour window, and an unpaid one
        // created now.
        application("13800000205", "0113", "1", "00", LocalDateTime.now().minusDays(2));
        application("13800000205", "0111", "0", "00", LocalDateTime.now());
        ActivityNewCardApplyRecord records = openMyRow(main, R.id.me_row_new_card_apply_records, ActivityNewCardApplyRecord.class).get();

        // Row 0 is the application added second, the unpaid one: it shows 未支付 in place of a cancel
        // action and can't be tapped.
        assertEquals("未支付", rowText(records, 0, R.id.tvProgress2).getText().toString());
        assertFalse(rowText(records, 0, R.id.tvProgress2).isClickable());
        // Row 1, the two-day-old paid application, hides its cancel action entirely.
        assertEquals(View.INVISIBLE, rowText(records, 1, R.id.tvProgress2).getVisibility());
    }

    /** The progress list (started by its host): a row opens its stages, a returned one the notice. */
    @Test
    public void progressOpensStagesOrTheReturnedNotice() throws Exception {
        startMain("13800000206");
        String submitted = application("13800000206", "0113", "1", "00", LocalDateTime.now());
        application("13800000206", "0111", "1", "02", LocalDateTime.now());
        // Built straight from an intent rather than through the my tab, as its host would start
        // it.
        ActivityNewCardRecords progress = Robolectric.buildActivity(ActivityNewCardRecords.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNewCardRecords.class)).setup().get();
        // The texts are read only after the loading indicator is gone.
        TestHost.waitUntil(() -> !progress.progressIsShow());
        TestHost.settle();
        List<String> texts = TestHost.texts(progress);
        // Type and status labels of both seeded records: 0111 with 02 reads 学生卡 审核退回, and 0113
        // with 00 reads 老年卡 审核中.
        assertTrue(texts.containsAll(List.of("学生卡", "审核退回", "老年卡", "审核中")));

        ListView list = progress.findViewById(R.id.recordslv);
        // Position 1 is the application seeded first, still in review; its detail lists the
        // orderId, the name and every stage not yet reached.
        list.performItemClick(null, 1, 1);
        ActivityCardProgressDetail detail = next(progress, ActivityCardProgressDetail.class).get();
        assertTrue(TestHost.texts(detail).containsAll(List.of(submitted, "王五", "已提交", "未审核", "未开卡", "未领卡")));

        // Position 0 is the returned application, which opens ActivityNewCardEcx instead; next
        // asserts that class.
        list.performItemClick(null, 0, 0);
        next(progress, ActivityNewCardEcx.class);
    }
}
