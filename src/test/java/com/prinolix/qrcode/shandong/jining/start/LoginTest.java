/*
 * Tests SMS login end to end under Robolectric. loginScreen starts the main activity, clears the
 * privacy popup if it shows, and builds the ActivityLogin that the my tab's 点击登录 starts. askCode
 * types a phone, taps 获取验证码 and reads the sent code back from the server's smsCodes map; the tests
 * then type that code or a different one. The outcome is checked through SharePreferenceLogin, and
 * the stored uid and token are looked up on the server to confirm they name the same user.
 */
package com.prinolix.qrcode.shandong.jining.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsWeb;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.TransitServer;

/** SMS login through ActivityLogin, reached from the my tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reads the preferences the app writes at login, so the result is visible without going
     * through any activity.
     */
    private final SharePreferenceLogin login = new SharePreferenceLogin(RuntimeEnvironment.getApplication());
    /**
     * Assigned in loginScreen, which leaves it paused and stopped; the first test restarts it to
     * see the logged-in my tab.
     */
    private ActivityController<ActivityMainNew> main;

    @Test
    public void rightCodeLogsInAndMyTabShowsMaskedPhone() {
        ActivityLogin screen = loginScreen();
        String code = askCode(screen, "13800001234");
        // Once a code is sent, the button turns into a countdown whose text ends in 秒后可重新发送.
        assertTrue(((TextView) screen.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒后可重新发送"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        // Both login tests tick the agreement before 登录, so their outcomes turn on the code alone.
        TestHost.tap(screen, "我已阅读并同意");
        TestHost.tap(screen, "登录");
        // The screen finishes only after the server's reply is handled, so the test waits for it
        // instead of asserting at once.
        TestHost.waitUntil(screen::isFinishing);

        assertTrue(login.getLoginStatus());
        assertEquals("13800001234", login.getLoginPhone());
        // The stored uid and token must resolve on the server to a user with the same phone,
        // proving the session is one the server issued.
        TransitServer.User user = TestHost.server().userByToken(login.getUid(), login.getToken());
        assertEquals("13800001234", user.phone);
        // main was stopped while the login screen was up; restarting and resuming it redraws the
        // my tab, which shows the phone with its middle four digits masked as 138****1234.
        main.restart().resume();
        assertTrue(TestHost.texts(main.get()).contains("138****1234"));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        ActivityLogin screen = loginScreen();
        String code = askCode(screen, "13800005678");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.startsWith("1") ? "000000" : "111111");
        TestHost.tap(screen, "我已阅读并同意");
        TestHost.tap(screen, "登录");
        // The refusal arrives as a toast with the server's text, so the test waits until it
        // appears.
        TestHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.getLoginStatus());
        // A refused login must leave the stored status false and the screen open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedWithoutARequest() {
        ActivityLogin screen = loginScreen();
        // With the phone field empty, 获取验证码 is refused on the device with a toast.
        TestHost.tap(screen, "获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("2380000123");
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        TestHost.tap(screen, "获取验证码");
        // settle lets anything the tap set off finish before checking that no code reached the
        // server.
        TestHost.settle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(TestHost.server().smsCodes.get("2380000123"));
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        ActivityLogin screen = loginScreen();
        // The link only starts ActivityNewsWeb; the test builds it from the captured intent,
        // checks the page title, and checks the weburl extra points at toRegisterPage.do.
        TestHost.tap(screen, "《用户协议》");
        Intent web = shadowOf(screen).getNextStartedActivity();
        ActivityNewsWeb page = Robolectric.buildActivity(ActivityNewsWeb.class, web).setup().get();
        assertTrue(TestHost.texts(page).contains("用户协议"));
        assertTrue(web.getStringExtra("weburl").contains("toRegisterPage.do"));
    }

    /** The app started, its privacy popup agreed to while it shows, its my tab's login text tapped: the login screen it opens. */
    private ActivityLogin loginScreen() {
        main = TestHost.start();
        View box = TestHost.top(main.get()).findViewById(R.id.cb_privacy);
        // The popup shows only while no consent is stored, so its box is looked for in the top
        // window and may be absent.
        if (box != null) {
            box.performClick();
            TestHost.tap(main.get(), "同意");
        }
        main.get().findViewById(R.id.rl_myself).performClick();
        TestHost.settle();
        TestHost.tap(main.get(), "点击登录");
        // Robolectric does not run the started activity by itself; the intent is captured here and
        // built into ActivityLogin below.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // main is paused and stopped as it would be beneath the login screen.
        main.pause().stop();
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    /** Asks for the code for the phone; the SMS gateway's stand-in holds what it sent. */
    private static String askCode(ActivityLogin screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        TestHost.tap(screen, "获取验证码");
        // The code lands in smsCodes only once the request reaches the server; settle then lets
        // the screen handle the reply, which brings the countdown and toast that the success test
        // checks.
        TestHost.waitUntil(() -> TestHost.server().smsCodes.containsKey(phone));
        TestHost.settle();
        return TestHost.server().smsCodes.get(phone);
    }
}
