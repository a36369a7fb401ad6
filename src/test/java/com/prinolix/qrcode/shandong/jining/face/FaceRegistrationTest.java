/*
 * Runs the face-registration screens under Robolectric: the agreement, the ID and face capture
 * wizard, importing a face another account registered, and changing a bound card's school, phone,
 * ID photos and face. Each test instance takes its own ID number from idNo, so registrations the
 * server keeps per ID number don't carry over between tests. Shared steps such as applyCard,
 * registerFace and cardInUse come from StudentCardTest. The camera code gets its picture from the
 * transit.camera.image system property, which supplyPicture sets and noPicture clears after each
 * test, while freshShutter zeroes ClickGuard's static time before each test. The helpers hand back
 * intents or activities so that a test can chain the screens in the order the app starts them.
 */
package com.prinolix.qrcode.shandong.jining.face;

import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.ID_NO;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.NAME;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.applyCard;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.cardInUse;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.cards;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.dialogMessage;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.lay;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.pickFromPopup;
import static com.prinolix.qrcode.shandong.jining.face.StudentCardTest.registerFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityStudentCards;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceAgreeWeb;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceHome;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyAgreement;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyRegister;
import com.prinolix.qrcode.shandong.jining.activity.face.FaceDetectorActivity;
import com.prinolix.qrcode.shandong.jining.activity.face.FaceRegistrationImportActivity;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityFaceCardBindChange;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityFaceHomeChange;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityIdentifyRegisterChange;
import com.prinolix.qrcode.shandong.jining.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.shandong.jining.util3.ClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The registration agreement, registering a face, importing one, changing a card's details.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRegistrationTest {

    /**
     * Each instance's field initializer takes the next number from this counter.
     */
    private static int students;
    /** A student of this test's own: registrations are kept per ID number on the server stand-in. */
    private final String id = idNo(++students);

    /**
     * Builds an 18-character ID number from 17 digits (a fixed prefix plus n padded to three) and
     * a check character picked by the weighted digit sum mod 11. For n = 1 the weighted sum is
     * 298, and 298 % 11 = 1 picks '0'.
     */
    static String idNo(int n) {
        String base = String.format("37083020090817%03d", n);
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}[i];
        return base + "10X98765432".charAt(sum % 11);
    }

    @Before
    public void freshShutter() throws ReflectiveOperationException {
        // The shutter's double-shot guard is static, and the test clock starts over in each test.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        // The null receiver in setLong works because the field is static.
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void noPicture() {
        // System properties outlive a test, so the path is cleared to keep later tests, such as
        // the low-score one that depends on having no picture, from getting it.
        System.clearProperty("transit.camera.image");
    }

    private static File picture;

    /**
     * A picture with a face's contrast: a light oval on a dark ground. It has the size the face capture scales its
     * shot to, so its pixels stay in Robolectric's legacy graphics, which scale to black.
     */
    static File picture() throws IOException {
        // Made once and then shared by every later call; deleteOnExit removes the file when the
        // JVM ends.
        if (picture != null) return picture;
        BufferedImage img = new BufferedImage(1500, 2000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 40, 60));
        g.fillRect(0, 0, 1500, 2000);
        g.setColor(new Color(230, 190, 160));
        // The oval spans x 375–1125 and y 500–1500: centred at (750, 1000), half the frame's width
        // and height.
        g.fillOval(375, 500, 750, 1000);
        g.dispose();
        File f = File.createTempFile("face", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return picture = f;
    }

    /** Has the camera stand-ins deliver the picture. */
    static void supplyPicture() throws IOException {
        // The property stays set until noPicture runs after the test.
        System.setProperty("transit.camera.image", picture().getAbsolutePath());
    }

    /** The intent the card home's registration tile starts the agreement with, aimed at another screen. */
    Intent fromRegistrationTile(Class<? extends Activity> screen) {
        ActivityFaceHome home = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        // The tile is tapped only once the home shows this test's ID number, that is, once the
        // card has loaded.
        TestHost.waitUntil(() -> TestHost.texts(home).contains(id));
        home.findViewById(R.id.layout_face_identify_apply).performClick();
        // setClass replaces only the target and keeps the extras, so another screen of the flow
        // can be built with the tile's data.
        return shadowOf(home).getNextStartedActivity().setClass(RuntimeEnvironment.getApplication(), screen);
    }

    /** Runs the face capture the host started for result and hands its result back. */
    static void captureFace(Activity host) {
        // getNextStartedActivityForResult takes the intent off the host's queue, so each call uses
        // up one start.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        FaceDetectorActivity detector = Robolectric.buildActivity(FaceDetectorActivity.class, started.intent).setup().get();
        View confirm = detector.findViewById(R.id.button_confirm);
        TestHost.waitUntil(() -> confirm.getVisibility() == View.VISIBLE);
        // The toast count is taken before the click so that the wait ends on a toast shown after
        // it.
        int toasts = ShadowToast.shownToastCount();
        confirm.performClick();
        TestHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Only a detector that has finished has a result to hand back; if it is still open, the
        // host receives nothing.
        if (detector.isFinishing()) {
            shadowOf(host).receiveResult(started.intent, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
            TestHost.settle();
        }
    }

    static void clickDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
    }

    /** Opens the identity step of the registration wizard and photographs both sides of the ID card. */
    static void openIdentityStep(ActivityIdentifyRegister reg) {
        // Tapping crimg_card_front opens the ID step; its front and back views are then tapped
        // before the screen settles.
        reg.findViewById(R.id.crimg_card_front).performClick();
        TestHost.settle();
        reg.findViewById(R.id.idCardFront).performClick();
        reg.findViewById(R.id.idCardBack).performClick();
        TestHost.settle();
    }

    static void submitIdentity(ActivityIdentifyRegister reg, String name, String idNo) {
        ((EditText) reg.findViewById(R.id.et_certification_element_realname)).setText(name);
        ((EditText) reg.findViewById(R.id.et_certification_element_id_number)).setText(idNo);
        reg.findViewById(R.id.btn_certification_element_submit).performClick();
        TestHost.settle();
    }

    /** Commits the registration agreement of the logged-in user's card; returns the screen it opens. */
    Intent commitAgreement() {
        ActivityIdentifyAgreement agreement = Robolectric.buildActivity(ActivityIdentifyAgreement.class,
                fromRegistrationTile(ActivityIdentifyAgreement.class)).setup().get();
        agreement.findViewById(R.id.bt_commit).performClick();
        // peek leaves the started intent queued for the getNextStartedActivity below.
        TestHost.waitUntil(() -> shadowOf(agreement).peekNextStartedActivity() != null);
        assertTrue(agreement.isFinishing());
        return shadowOf(agreement).getNextStartedActivity();
    }

    /** A parent registered the student's face; another account applies for the student's card and commits the agreement. */
    Intent importOffered(String phone, String otherPhone) throws IOException {
        // The order matters: the first account registers a face for the shared ID number, then the
        // second account applies for the same ID, so its commit meets an existing registration.
        // The picture is supplied before registerFace because the capture needs it.
        TestHost.start();
        supplyPicture();
        TestHost.login(phone);
        applyCard(id);
        registerFace(id);
        TestHost.login(otherPhone);
        applyCard(id);
        return commitAgreement();
    }

    /** The change hub, opened from the card list's change action. */
    static ActivityFaceHomeChange changeHub() {
        ActivityStudentCards list = Robolectric.buildActivity(ActivityStudentCards.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_student_cards);
        // Waits for exactly one card, then lays the RecyclerView out, since it has no child views
        // until it is laid out.
        TestHost.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        lay(rv);
        rv.getChildAt(0).findViewById(R.id.btn_change_student_card).performClick();
        ActivityFaceHomeChange hub = TestHost.next(list, ActivityFaceHomeChange.class);
        TestHost.settle();
        return hub;
    }

    @Test
    public void registeringAFaceRecordsItForReview() throws IOException {
        TestHost.login("13800020001");
        applyCard(id);
        // Here the card is applied for before start, and fromRegistrationTile then waits for the
        // ID number to show on the home.
        TestHost.start();
        supplyPicture();
        ActivityIdentifyRegister reg = Robolectric.buildActivity(ActivityIdentifyRegister.class,
                fromRegistrationTile(ActivityIdentifyRegister.class)).setup().get();
        openIdentityStep(reg);
        submitIdentity(reg, NAME, id);
        // The confirmation dialog repeats the name and ID number as they were typed.
        assertEquals("姓名：" + NAME + "\n身份证号码：" + id, dialogMessage());
        clickDialog();
        reg.findViewById(R.id.crimg_face_card).performClick();
        captureFace(reg);
        reg.findViewById(R.id.btn_certification_element_submit).performClick();
        // Waits on the server record rather than the screen: status CHECKING means the
        // registration has been received.
        TestHost.waitUntil(() -> "CHECKING".equals(cards().get(0).get("status").getAsString()));
        TestHost.settle();
        JsonObject card = cards().get(0);
        // The face was uploaded, so the card's personImage is a URL on the server's base URL.
        assertTrue(card.get("personImage").getAsString().startsWith(TestHost.server().baseUrl()));
        // A second tap on the same submit button closes the wizard.
        reg.findViewById(R.id.btn_certification_element_submit).performClick();
        assertTrue(reg.isFinishing());
        ActivityFaceHome home = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        TestHost.waitUntil(() -> TestHost.texts(home).contains("审核中"));
        home.findViewById(R.id.layout_face_identify_apply).performClick();
        // Once a registration is under review, the tile answers with a toast instead of opening
        // the agreement.
        assertEquals("人脸注册审核中", TestHost.toast());
    }

    @Test
    public void agreementOpensTheRegistrationOrTheImport() throws IOException {
        TestHost.start();
        TestHost.login("13800020011");
        applyCard(id);
        ActivityIdentifyAgreement agreement = Robolectric.buildActivity(ActivityIdentifyAgreement.class,
                fromRegistrationTile(ActivityIdentifyAgreement.class)).setup().get();
        agreement.findViewById(R.id.text_agreement).performClick();
        WebView page = TestHost.next(agreement, ActivityFaceAgreeWeb.class).findViewById(R.id.news_body);
        TestHost.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The agreement text is loaded with loadDataWithBaseURL; it is checked once that call has
        // happened.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("您的人脸照片仅用于乘车身份核验"));
        // With no registered face, committing the agreement opens the registration.
        assertEquals(ActivityIdentifyRegister.class.getName(), commitAgreement().getComponent().getClassName());
        Intent offered = importOffered("13800020012", "13800020013");
        assertEquals(FaceRegistrationImportActivity.class.getName(), offered.getComponent().getClassName());
        // The import screen receives the earlier registration as a parcelable extra; its
        // personImage is compared with the first account's card, read after logging back in as
        // that account.
        QueryRegisterResultBean registered = offered.getParcelableExtra("queryRegisterResultBean");
        TestHost.login("13800020012");
        assertEquals(cards().get(0).get("personImage").getAsString(), registered.personImage);
    }

    @Test
    public void importingTakesTheRegisteredFaceOver() throws IOException {
        FaceRegistrationImportActivity screen = Robolectric.buildActivity(FaceRegistrationImportActivity.class,
                importOffered("13800020021", "13800020022")).setup().get();
        ImageView person = screen.findViewById(R.id.iv_person);
        // Picasso batches its results for 200 ms of the (test) clock before it shows them.
        TestHost.waitUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            // Each poll advances the clock by 50 ms, so Picasso's 200 ms batch is passed after
            // four polls; width 1500 is the full picture's width.
            return ((BitmapDrawable) person.getDrawable()).getBitmap().getWidth() == 1500;
        });
        screen.findViewById(R.id.tv_import).performClick();
        assertEquals("您确定要注册导入人脸信息吗？", dialogMessage());
        clickDialog();
        // Success shows as a second dialog, and its positive button later closes the screen.
        TestHost.waitUntil(() -> "导入注册成功".equals(dialogMessage()));
        JsonObject card = cards().get(0);
        assertEquals("CHECKING", card.get("status").getAsString());
        TestHost.login("13800020021");
        // After the import, the second account's card holds the same personImage as the first
        // account's.
        assertEquals(cards().get(0).get("personImage"), card.get("personImage"));
        clickDialog();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLowFaceScoreIsRefused() throws IOException {
        TestHost.login("13800020031");
        TestHost.start();
        // No picture supplied: the camera stand-in shows a plain grey frame, with no face to score.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectorActivity.class)
                .putExtra("idcardAfile", File.createTempFile("idcard", ".jpg").getAbsolutePath());
        FaceDetectorActivity detector = Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup().get();
        View confirm = detector.findViewById(R.id.button_confirm);
        TestHost.waitUntil(() -> confirm.getVisibility() == View.VISIBLE);
        confirm.performClick();
        // The start's version check toasts too: wait for the score's own.
        TestHost.waitUntil(() -> "人脸照片质量过低，请重新拍摄".equals(TestHost.toast()));
        // A refused shot leaves the detector open for another try.
        assertFalse(detector.isFinishing());
    }

    @Test
    public void anIdentityOtherThanTheCardsIsRefused() {
        TestHost.login("13800020041");
        applyCard(id);
        TestHost.start();
        ActivityIdentifyRegister reg = Robolectric.buildActivity(ActivityIdentifyRegister.class,
                fromRegistrationTile(ActivityIdentifyRegister.class)).setup().get();
        openIdentityStep(reg);
        // A name other than the card's brings a dialog; the card's name with another ID number
        // brings a toast instead. In both cases the face step's view never appears, so
        // findViewById returns null.
        submitIdentity(reg, "李小红", id);
        assertEquals("身份信息和卡绑定信息不一致", dialogMessage());
        submitIdentity(reg, NAME, ID_NO);
        assertEquals("输入的身份证号码与卡码绑定的不一致", TestHost.toast());
        assertEquals(null, reg.findViewById(R.id.crimg_face_card));
    }

    @Test
    public void changingSchoolAndPhoneUpdatesTheCard() throws IOException {
        TestHost.login("13800020051");
        cardInUse(id);
        TestHost.start();
        ActivityFaceHomeChange hub = changeHub();
        hub.findViewById(R.id.changeQrcode).performClick();
        // The QR-code change passes the card's ID number in idCardNo.
        assertEquals(id, shadowOf(hub).getNextStartedActivity().getStringExtra("idCardNo"));
        hub.findViewById(R.id.changeSchool).performClick();
        ActivityFaceCardBindChange change = TestHost.next(hub, ActivityFaceCardBindChange.class);
        TestHost.settle();
        change.findViewById(R.id.schoolPickerView).performClick();
        // Popup item 2 is the school that the final list check expects, 济宁学院附属中学.
        pickFromPopup(2);
        ((EditText) change.findViewById(R.id.phoneEdit)).setText("13700000002");
        change.findViewById(R.id.submitButton).performClick();
        TestHost.waitUntil(() -> "修改成功".equals(dialogMessage()));
        JsonObject card = cards().get(0);
        assertEquals("13700000002", card.get("phone").getAsString());
        // After this change, updateCount reads 2.
        assertEquals(2, card.get("updateCount").getAsInt());
        ActivityStudentCards list = Robolectric.buildActivity(ActivityStudentCards.class).setup().get();
        // The card list shows the name and the school separated by four spaces.
        TestHost.waitUntil(() -> TestHost.texts(list).contains(NAME + "    济宁学院附属中学"));
    }

    @Test
    public void changingIdAndFacePhotosRecordsThem() throws IOException {
        TestHost.login("13800020061");
        cardInUse(id);
        // deepCopy keeps the values from before the change, in case the server updates this same
        // JsonObject in place.
        JsonObject before = cards().get(0).deepCopy();
        TestHost.start();
        supplyPicture();
        ActivityFaceHomeChange hub = changeHub();
        hub.findViewById(R.id.changeIdentity).performClick();
        ActivityIdentifyRegisterChange change = TestHost.next(hub, ActivityIdentifyRegisterChange.class);
        TestHost.settle();
        // iv_shenfenzheng opens the ID photos, front and back are taken again, and the first
        // btn_commit moves on to the face.
        change.findViewById(R.id.iv_shenfenzheng).performClick();
        TestHost.settle();
        change.findViewById(R.id.ft_iv_zhengmian).performClick();
        change.findViewById(R.id.ft_iv_fanmian).performClick();
        TestHost.settle();
        change.findViewById(R.id.btn_commit).performClick();
        TestHost.settle();
        change.findViewById(R.id.iv_renlian).performClick();
        captureFace(change);
        // The second btn_commit, after the face capture, sends the whole change.
        change.findViewById(R.id.btn_commit).performClick();
        TestHost.waitUntil(() -> "修改成功".equals(dialogMessage()));
        JsonObject card = cards().get(0);
        assertEquals("CHECKING", card.get("status").getAsString());
        // The back of the ID card and the face were both replaced, and the card returns to
        // CHECKING for review.
        assertNotEquals(before.get("idBackImage"), card.get("idBackImage"));
        assertNotEquals(before.get("personImage"), card.get("personImage"));
        assertEquals(2, card.get("updateCount").getAsInt());
    }
}
