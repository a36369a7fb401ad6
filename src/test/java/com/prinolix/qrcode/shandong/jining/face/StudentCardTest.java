/*
 * Drives the student-card screens through Robolectric against the server that TestHost provides:
 * the business hall's entry points, the card list, the card home and its status-gated tiles, the
 * card application form, ride-code binding and the e-card centre's face-registration panel. Tests
 * set up server state by calling FaceHomeAction directly through await, which turns a callback
 * request into a blocking call. They then build or follow activities and read their views, alerts,
 * toasts and started intents. All tests but businessHallNeedsLoginAndCards log in first, because
 * the uid read from SharePreferenceLogin scopes both the requests and the cards() filter.
 */
package com.prinolix.qrcode.shandong.jining.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivitOnlineBusinessHall;
import com.prinolix.qrcode.shandong.jining.activity.ActivityECardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityStudentCardCharge;
import com.prinolix.qrcode.shandong.jining.activity.ActivityStudentCards;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceCardBind;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceHome;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityFaceQrcodeBind;
import com.prinolix.qrcode.shandong.jining.activity.face.ActivityIdentifyAgreement;
import com.prinolix.qrcode.shandong.jining.activity.face.changeinfo.ActivityFaceHomeChange;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.net.face.BaseCallBack;
import com.prinolix.qrcode.shandong.jining.net.face.BindCardBean;
import com.prinolix.qrcode.shandong.jining.net.face.BindDetailBean;
import com.prinolix.qrcode.shandong.jining.net.face.CheckUserPhotoBean;
import com.prinolix.qrcode.shandong.jining.net.face.FaceHomeAction;
import com.prinolix.qrcode.shandong.jining.net.face.FaceRegistBean;
import com.prinolix.qrcode.shandong.jining.request.QrCardApplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The business hall, the card list, the card home, applying for a card, binding a ride code; the e-card centre's student cards. */
@RunWith(RobolectricTestRunner.class)
public class StudentCardTest {
    /**
     * Shared inputs for applyCard, registerFace and the screen assertions;
     * anInvalidIdNumberIsRefused uses an ID number that differs from ID_NO only in its last
     * character, and SCHOOL_NO is sent with every applyCard.
     */
    static final String ID_NO = "370802201003150022", NAME = "张小明", SCHOOL_NO = "370811001";

    /** Runs one request of the app's FaceService client and waits for its success. */
    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<BaseCallBack<T>> request) {
        // Holds either the callback's data or an AssertionError built from the failure message, so
        // one non-null check tells the wait that the request ended either way; a success must
        // therefore deliver non-null data for the wait to end on it.
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new BaseCallBack<T>() {
            public void requestSuccess(T data) {
                out.set(data);
            }

            public void requestFaild(String msg) {
                out.set(new AssertionError(msg));
            }
        });
        TestHost.waitUntil(() -> out.get() != null);
        // Rethrowing on the test thread turns a failed request into a test failure that carries
        // the server's message, instead of an error raised inside the callback.
        if (out.get() instanceof AssertionError) throw (AssertionError) out.get();
        // Reaching here means out holds what requestSuccess stored, so the cast to T matches the
        // callback's type; where the lambda alone does not fix T, callers name it with a type
        // witness such as StudentCardTest.<BindCardBean>await.
        return (T) out.get();
    }

    /** Applies for a card for the logged-in user, as ActivityFaceCardBind does. */
    static void applyCard(String idNo) {
        // Sends null as the second argument, the fixed "31", then the ID number, SCHOOL_NO, NAME
        // and a phone number; the returned bean is dropped, since the call only has to succeed so
        // that the user's record appears in cards().
        StudentCardTest.<BindCardBean>await(cb -> FaceHomeAction.getInstance().bindCard(uid(), null, "31", idNo, SCHOOL_NO, NAME, "13900000001", cb));
    }

    /** Registers a face for the logged-in user's latest card, as the registration wizard's face step does. */
    static void registerFace(String idNo) throws IOException {
        // The same picture file fills every photo slot of both requests.
        File picture = FaceRegistrationTest.picture();
        String uid = uid();
        // checkUserPhoto runs first because faceRegist takes its recogId; cardInUse likewise runs
        // applyCard before this, so the registration has a card to attach to.
        CheckUserPhotoBean check = await(cb -> FaceHomeAction.getInstance().checkUserPhoto(uid, "BASE64", picture, picture, cb));
        StudentCardTest.<FaceRegistBean>await(cb -> FaceHomeAction.getInstance().faceRegist(NAME, "男", idNo, "2000-03-20",
                picture, picture, picture, "BASE64", "13900000001", check.recogId, uid, cb));
    }

    /** A card in use: applied for, with a face registered. */
    static void cardInUse(String idNo) throws IOException {
        applyCard(idNo);
        registerFace(idNo);
    }

    /** Lays a list out on a phone-sized screen, so that it makes its rows. */
    static void lay(View v) {
        // Width is fixed at 1080 exactly and height capped at 1920, so the view takes its content
        // height up to one screen; a RecyclerView only creates its child views during layout, so
        // without this getChildAt would find no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    static String uid() {
        // Reads the uid from the app's login preferences, so it follows whichever user is
        // currently logged in.
        return new SharePreferenceLogin(RuntimeEnvironment.getApplication()).getUid();
    }

    /** The logged-in user's records on the server stand-in. */
    static List<JsonObject> cards() {
        String uid = uid();
        // Filters the whole studentCards table by uid, so records left for other test users do not
        // count; the result keeps table order, so get(0) is this user's first record.
        return TestHost.server().table("studentCards").stream()
                .filter(r -> uid.equals(r.get("uid").getAsString())).collect(Collectors.toList());
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown yet, otherwise the latest alert's message as a string;
        // applyingForACardAssignsItsNumber wraps it in String.valueOf so the null case becomes
        // text while it waits.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Picks a row of the school list that the screen shows in its bottom popup. */
    static void pickFromPopup(int row) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list uses one of two ids depending on the layout the screen inflates:
        // recycler_select is tried first and recyclerView is the fallback.
        RecyclerView list = pop.getContentView().findViewById(R.id.recycler_select) != null
                ? pop.getContentView().findViewById(R.id.recycler_select)
                : pop.getContentView().findViewById(R.id.recyclerView);
        // Laying the list out first creates its rows, so row is an index among the children that
        // fit in one screen height.
        lay(list);
        list.getChildAt(row).performClick();
    }

    @Test
    public void businessHallSearchOpensTheCardList() throws IOException {
        TestHost.login("13800010001");
        cardInUse(ID_NO);
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.shopping).performClick();
        ActivitOnlineBusinessHall hall = TestHost.next(main, ActivitOnlineBusinessHall.class);
        hall.findViewById(R.id.newcard).performClick();
        // The newcard tap starts its screen at once, so the intent is already recorded;
        // getNextStartedActivity also removes it from the queue, which keeps the next check about
        // the search tap alone.
        assertEquals(ActivityNewCard.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
        hall.findViewById(R.id.searchcard).performClick();
        // The search tap starts its screen only after an asynchronous step, so the test polls with
        // peek, which does not remove the intent, before reading it.
        TestHost.waitUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
        assertEquals(ActivityStudentCards.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void businessHallNeedsLoginAndCards() {
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.shopping).performClick();
        // With nobody logged in, the shopping tile leads to the login screen instead of the hall.
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestHost.login("13800010002");
        // The hall is built directly once logged in, skipping the main screen; this user has no
        // cards.
        ActivitOnlineBusinessHall hall = Robolectric.buildActivity(ActivitOnlineBusinessHall.class).setup().get();
        hall.findViewById(R.id.searchcard).performClick();
        // With no cards, the search ends in this toast, and no screen is started.
        TestHost.waitUntil(() -> "您的账户暂无已开通的文曲行助学公交卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(hall).getNextStartedActivity());
    }

    @Test
    public void cardListShowsTheCardsAndOpensTheirActions() throws IOException {
        TestHost.login("13800010003");
        cardInUse(ID_NO);
        // The card number is read back from the server so the assertions compare against whatever
        // number it assigned.
        String cardNo = cards().get(0).get("cardNo").getAsString();
        TestHost.start();
        ActivityStudentCards list = Robolectric.buildActivity(ActivityStudentCards.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_student_cards);
        // The adapter fills after the card request returns; waiting for exactly one item also
        // confirms that only this user's card is listed.
        TestHost.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        lay(rv);
        View row = rv.getChildAt(0);
        // The name cell joins the student's name and school name with four spaces.
        assertEquals(NAME + "    济宁市第一中学", ((TextView) row.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals(cardNo, ((TextView) row.findViewById(R.id.tv_default_card_no)).getText().toString());
        // Each row button starts a screen keyed by the card number: the change screen under
        // "cardNo" and the recharge screen under "facecardid", the extra that the money tests also
        // pass to ActivityStudentCardCharge.
        row.findViewById(R.id.btn_change_student_card).performClick();
        Intent change = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityFaceHomeChange.class.getName(), change.getComponent().getClassName());
        assertEquals(cardNo, change.getStringExtra("cardNo"));
        row.findViewById(R.id.btn_recharge_student_card).performClick();
        assertEquals(cardNo, shadowOf(list).getNextStartedActivity().getStringExtra("facecardid"));
        list.findViewById(R.id.button).performClick();
        assertEquals(ActivityFaceHome.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardHomeShowsTheCardAndOpensItsTiles() {
        TestHost.login("13800010004");
        // The card is applied for with no face registered, so the home should show both status
        // texts asserted below.
        applyCard(ID_NO);
        TestHost.start();
        ActivityFaceHome home = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        // The ID number appearing marks that the card details have loaded.
        TestHost.waitUntil(() -> TestHost.texts(home).contains(ID_NO));
        assertTrue(TestHost.texts(home).containsAll(List.of(NAME, "已申办", "未注册")));
        home.findViewById(R.id.layout_face_register).performClick();
        // With a card already applied for, the register tile passes cardStatus "01" to the screen
        // it starts.
        assertEquals("01", shadowOf(home).getNextStartedActivity().getStringExtra("cardStatus"));
        home.findViewById(R.id.layout_face_identify_apply).performClick();
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityIdentifyAgreement.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen receives the loaded BindDetailBean itself as a serializable extra.
        assertEquals(ID_NO, ((BindDetailBean) agreement.getSerializableExtra("bindDetailBean")).getIdNo());
        home.findViewById(R.id.layout_bind_qrcode).performClick();
        Intent bind = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityFaceQrcodeBind.class.getName(), bind.getComponent().getClassName());
        // The qrcode tile opens binding in card mode, marked by the isBindCard extra.
        assertTrue(bind.getBooleanExtra("isBindCard", false));
    }

    @Test
    public void cardHomeTilesAreGatedByTheStatuses() {
        TestHost.login("13800010005");
        TestHost.start();
        ActivityFaceHome home = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        // A user without a card: the identify tile shows an alert instead of starting a screen.
        TestHost.waitUntil(() -> TestHost.texts(home).contains("未申办"));
        home.findViewById(R.id.layout_face_identify_apply).performClick();
        assertEquals("请先申领文曲行助学公交卡", dialogMessage());
        // Binds a ride code directly, without applying for a card, so the user gets a record by
        // the binding path.
        StudentCardTest.<BindCardBean>await(cb -> FaceHomeAction.getInstance().bindQrcode(uid(), ID_NO, NAME, "88880001", cb));
        // A second home is built so that it loads the state after the binding; in that state the
        // register tile shows an alert and starts nothing, while the identify tile opens the
        // agreement.
        ActivityFaceHome again = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        TestHost.waitUntil(() -> TestHost.texts(again).contains(ID_NO));
        again.findViewById(R.id.layout_face_register).performClick();
        assertEquals("已经注册了学生卡,请注册人脸信息", dialogMessage());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.layout_face_identify_apply).performClick();
        assertEquals(ActivityIdentifyAgreement.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the application screen as the card home's first tile does for a user without a card. */
    static ActivityFaceCardBind applicationScreen() {
        ActivityFaceHome home = Robolectric.buildActivity(ActivityFaceHome.class).setup().get();
        // Waits for the no-card status before tapping, since the tile's action depends on the
        // loaded status; settle then lets the new screen's startup work finish before the form is
        // used.
        TestHost.waitUntil(() -> TestHost.texts(home).contains("未申办"));
        home.findViewById(R.id.layout_face_register).performClick();
        ActivityFaceCardBind bind = TestHost.next(home, ActivityFaceCardBind.class);
        TestHost.settle();
        return bind;
    }

    @Test
    public void applyingForACardAssignsItsNumber() {
        TestHost.login("13800010006");
        TestHost.start();
        ActivityFaceCardBind bind = applicationScreen();
        ((EditText) bind.findViewById(R.id.input_name)).setText(NAME);
        ((EditText) bind.findViewById(R.id.input_id_card)).setText(ID_NO);
        ((EditText) bind.findViewById(R.id.input_phone_num)).setText("13912345678");
        bind.findViewById(R.id.school).performClick();
        pickFromPopup(1);
        bind.findViewById(R.id.btn_bind).performClick();
        // Waits on both the stored record and the alert, which come from the same reply;
        // startsWith is used because the full message holds a card number not yet known here.
        TestHost.waitUntil(() -> !cards().isEmpty() && String.valueOf(dialogMessage()).startsWith("申办成功"));
        JsonObject card = cards().get(0);
        assertEquals("申办成功!您的卡号是:\n" + card.get("cardNo").getAsString() + "\n您需要完成人脸注册后方可使用", dialogMessage());
        assertEquals("13912345678", card.get("phone").getAsString());
        assertEquals("济宁市第十五中学", card.get("schoolName").getAsString());
        // Confirming the success alert closes the application screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitUntil(bind::isFinishing);
    }

    @Test
    public void anInvalidIdNumberIsRefused() {
        TestHost.login("13800010007");
        TestHost.start();
        ActivityFaceCardBind bind = applicationScreen();
        ((EditText) bind.findViewById(R.id.input_name)).setText(NAME);
        ((EditText) bind.findViewById(R.id.input_id_card)).setText("370802201003150023");
        bind.findViewById(R.id.school).performClick();
        pickFromPopup(0);
        bind.findViewById(R.id.btn_bind).performClick();
        // settle runs any pending work, so the empty table shows that no card was stored for the
        // refused ID number.
        TestHost.settle();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(cards().isEmpty());
    }

    @Test
    public void bindingARideCodeLinksTheECardToTheCard() {
        TestHost.login("13800010008");
        applyCard(ID_NO);
        ActivityMainNew main = TestHost.start().get();
        AtomicReference<List<String>> opened = new AtomicReference<>();
        // Opens an e-card for the phone number; the callback stores either the acknowledgement
        // list or the error message, so the wait ends on success or failure alike.
        new QrCardApplier(main, new QrCardApplier.QrCardCallback() {
            public void onQrCardSuccess(ArrayList<String> ack) {
                opened.set(ack);
            }

            public void onQrCardError(String msg) {
                opened.set(List.of(msg));
            }
        }).applyQrCard2("13800010008", "prepay");
        TestHost.waitUntil(() -> opened.get() != null);
        // The new e-card's number is looked up in qrCards by phone; the Optional's get fails the
        // test if none was created.
        String qrCardNo = TestHost.server().table("qrCards").stream().filter(q -> q.get("phone").getAsString().equals("13800010008"))
                .findFirst().get().get("qrCardNo").getAsString();
        JsonObject topUp = new JsonObject(); // the new e-card holds nothing: plant a top-up, as a completed payment leaves it
        topUp.addProperty("qrCardNo", qrCardNo);
        topUp.addProperty("tradeAmount", 1000);
        TestHost.server().table("qrTrades").add(topUp);
        // Starts the bind screen with isBindCard true, as the card home's tile passes it, plus the
        // ID number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFaceQrcodeBind.class)
                .putExtra("idCardNo", ID_NO).putExtra("isBindCard", true);
        ActivityFaceQrcodeBind bind = Robolectric.buildActivity(ActivityFaceQrcodeBind.class, intent).setup().get();
        // The QR image being drawn marks that the screen has loaded the e-card.
        TestHost.waitUntil(() -> ((ImageView) bind.findViewById(R.id.qrimage)).getDrawable() != null);
        EditText eCard = bind.findViewById(R.id.edit_cardno);
        assertEquals(qrCardNo, eCard.getText().toString());
        // The e-card number is filled in and locked, so only the name has to be typed before
        // committing.
        assertFalse(eCard.isEnabled());
        ((EditText) bind.findViewById(R.id.edit_name)).setText(NAME);
        bind.findViewById(R.id.bt_commit).performClick();
        TestHost.waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the student card record holds the e-card number in codeNo and codeStatus
        // "01".
        JsonObject card = cards().get(0);
        assertEquals(qrCardNo, card.get("codeNo").getAsString());
        assertEquals("01", card.get("codeStatus").getAsString());
    }

    @Test
    public void theECardCentreShowsTheFaceRegistrationPanelUntilTheCardIsInUse() throws IOException {
        TestHost.login("13800010009");
        applyCard(ID_NO);
        ActivityMainNew main = TestHost.start().get();
        main.findViewById(R.id.ecard).performClick();
        ActivityECardCharge centre = TestHost.next(main, ActivityECardCharge.class);
        View panel = centre.findViewById(R.id.ecardCharge_faceRegisterLayout);
        // With the card only applied for, the centre shows the face-registration panel with the
        // name and a prompt.
        TestHost.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(TestHost.texts(panel).containsAll(List.of(NAME, "请完成人脸注册")));
        registerFace(ID_NO);
        // After the face is registered, a freshly built centre shows the card list and hides the
        // panel.
        ActivityECardCharge again = Robolectric.buildActivity(ActivityECardCharge.class).setup().get();
        RecyclerView list = again.findViewById(R.id.ecardCharge_studentCardList);
        TestHost.waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // lay creates the rows so that texts sees them; the list must show exactly the name and
        // the card number.
        lay(list);
        assertEquals(List.of(NAME, cards().get(0).get("cardNo").getAsString()), TestHost.texts(list));
        assertEquals(View.GONE, again.findViewById(R.id.ecardCharge_faceRegisterLayout).getVisibility());
    }
}
