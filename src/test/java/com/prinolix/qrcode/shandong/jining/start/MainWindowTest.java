/*
 * Checks what a start of ActivityMainNew leaves behind. The home tab is selected with its bottom
 * labels, the city parameter bean in SharePreferenceParam matches the server's seed, the privacy
 * popup declines, agrees and remembers, and the ticket and service tabs demand login while logged
 * out. Stored settings outlive a single start, so the privacy test resets the agreed flag first
 * and then starts the activity three times against the same stored value. privacyView searches
 * every window of the activity, because the popup does not sit in the activity's own content.
 */
package com.prinolix.qrcode.shandong.jining.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util.ConfigPreferences;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start from the launcher: the home tab, the city parameters, the privacy popup, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    /**
     * The application context, used for the preference reads both in the tests and in agreed().
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsHomeTabAndStoresCityParameters() {
        ActivityMainNew main = TestHost.start().get();
        assertTrue(main.findViewById(R.id.tv_start).isSelected());
        assertTrue(TestHost.texts(main).containsAll(List.of("扫码乘车", "首页", "定制公交", "客服", "我的")));
        // what every request class reads to build its head
        LoadQrcodeParamBean stored = (LoadQrcodeParamBean) JsonUtils.fromJson(new SharePreferenceParam(app).getParamInfos(), new LoadQrcodeParamBean());
        JsonObject seed = TestHost.server().seed("cityQrParamConfig").getAsJsonObject();
        assertEquals(seed.get("paramVersion").getAsString(), stored.getCityQrParamConfig().getParamVersion());
        // Only the number of pay ways is compared, not their contents.
        assertEquals(seed.getAsJsonArray("payWay").size(), stored.getCityQrParamConfig().getPayWay().size());
    }

    @Test
    public void privacyPopupDeclineClosesAgreeNeedsTheBoxAndIsRemembered() {
        // MobclickAgent.started is static, so it is reset here; the test then expects it to turn
        // true only at the moment of agreement.
        MobclickAgent.started = false;
        // A fresh install: the stored settings outlive a test through the app's static cache.
        ConfigPreferences.putConfigBoolean(app, "isHaveAgreedPrivacy", false);
        ActivityMainNew first = TestHost.start().get();
        // Declining finishes the activity outright.
        TestHost.tap(first, "不同意");
        assertTrue(first.isFinishing());

        ActivityMainNew second = TestHost.start().get();
        // 同意 with the box unticked only shows the userNoCheck toast: nothing is stored and
        // MobclickAgent stays unstarted.
        TestHost.tap(second, "同意");
        assertEquals(app.getString(R.string.userNoCheck), ShadowToast.getTextOfLatestToast());
        assertFalse(agreed());
        assertFalse(MobclickAgent.started);
        // With the box ticked, 同意 stores the agreement, starts MobclickAgent and dismisses the
        // popup, so btn_pos can no longer be found.
        privacyView(second, R.id.cb_privacy).performClick();
        TestHost.tap(second, "同意");
        assertTrue(agreed());
        assertTrue(MobclickAgent.started);
        assertNull(privacyView(second, R.id.btn_pos));

        // A third start reads the stored agreement and does not show the popup.
        ActivityMainNew third = TestHost.start().get();
        assertNull(privacyView(third, R.id.btn_pos));
    }

    @Test
    public void ticketAndServiceTabsAskForLoginAndMyTabShowsItsRows() {
        ActivityMainNew main = TestHost.start().get();
        // Logged out, the ticket and service tabs each start ActivityLogin, and the home tab stays
        // selected.
        main.findViewById(R.id.rl_ticket).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_service).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tv_start).isSelected());

        // The my tab needs no login; settle lets its rows lay out before their texts are read.
        main.findViewById(R.id.rl_myself).performClick();
        TestHost.settle();
        assertTrue(main.findViewById(R.id.tv_myself).isSelected());
        assertTrue(TestHost.texts(main).containsAll(List.of("点击登录", "我的钱包", "消费记录", "月卡充值记录", "优惠卡年审",
                "年审记录", "新卡办理", "新卡申请记录", "退款记录", "学生卡充值记录", "学生卡乘车记录", "消息中心", "使用帮助",
                "关于我们", "设置")));

        // After login, the ticket tab switches in place: it becomes selected and no activity is
        // started.
        TestHost.login("13900000001");
        main.findViewById(R.id.rl_ticket).performClick();
        TestHost.settle();
        assertTrue(main.findViewById(R.id.tv_ticket).isSelected());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private boolean agreed() {
        // Defaults to false, so an unset flag reads as not agreed.
        return ConfigPreferences.getConfigBoolean(app, "isHaveAgreedPrivacy", false);
    }

    /** A view of the privacy popup, null once it is gone. */
    private static View privacyView(Activity activity, int id) {
        for (View w : TestHost.windows(activity)) {
            // The first window holding the id wins; null means no window has it, so the popup was
            // dismissed or never shown.
            if (w.findViewById(id) != null) return w.findViewById(id);
        }
        return null;
    }
}
