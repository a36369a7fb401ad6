/*
 * Checks the news screens against TestHost's server: the home banner and grid, the help row,
 * content pages and the route notice list. Most tests start ActivityMainNew, act on a view, then
 * take the intent the activity asked for and build that screen with open. tap searches the decor
 * view depth-first for a visible TextView with exactly the given text. It climbs to the nearest
 * ancestor with a click listener, clicks it, and ends the search by throwing Tapped. Assertions
 * read the texts TestHost collects, plus the news WebView's last loaded URL or data.
 */
package com.prinolix.qrcode.shandong.jining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLineAnnouncement;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewsWeb;
import com.prinolix.qrcode.shandong.jining.fragment.HomeFragment;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.utils.RichText2Html;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The home banner, the service pages, news contents and route notices, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Context for intents that tests build themselves instead of taking from a started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start (it stores the city parameters that the news requests read). */
    private ActivityMainNew startMain() {
        ActivityMainNew main = TestHost.start().get();
        TestHost.settle();
        return main;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the target class before building, so a wrong navigation fails naming both classes
        // rather than later on a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        TestHost.settle();
        return a;
    }

    /** Taps the view (a banner page, a list row, a tab) that shows the text. */
    private static void tap(View v, String text) {
        // Invisible subtrees are skipped, so text in a hidden view, such as an off-screen page,
        // never matches.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
            // Throwing stops the recursion at the first match; otherwise a second view showing the
            // same text would be clicked too.
            throw new Tapped();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tap(((ViewGroup) v).getChildAt(i), text);
        }
    }

    private static void tap(Activity a, String text) {
        try {
            // Catching Tapped means a click happened; a normal return from the walk means nothing
            // matched, so the failure lists every shown text.
            tap(a.getWindow().getDecorView(), text);
        } catch (Tapped done) {
            TestHost.settle();
            return;
        }
        throw new AssertionError("nothing shows " + text + ": " + TestHost.texts(a));
    }

    /**
     * Used only to unwind the recursive tap back to the Activity overload.
     */
    private static class Tapped extends RuntimeException {
    }

    private static String lastUrl(Activity a) {
        // Only loadUrl calls show up here; content loaded as data needs
        // getLastLoadDataWithBaseURL, as the help test uses.
        return shadowOf((WebView) a.findViewById(R.id.web_news)).getLastLoadedUrl();
    }

    @Test
    public void bannerShowsHomeNewsAndTapOpensIt() {
        ActivityMainNew main = startMain();
        // Both banner titles showing means the home news list has arrived.
        assertTrue(TestHost.texts(main).containsAll(java.util.List.of("济宁公交乘车码全线通用", "K51路开通运营")));

        tap(main, "济宁公交乘车码全线通用");
        ActivityNewsAndAdvertiseWeb web = open(ActivityNewsAndAdvertiseWeb.class, shadowOf(main).getNextStartedActivity());
        assertTrue(TestHost.texts(web).contains("新闻"));
        // The page URL is the server base URL plus the news item's path, e.g. base +
        // /news/101.html for the first banner item.
        assertEquals(TestHost.server().baseUrl() + "/news/101.html", lastUrl(web));
    }

    @Test
    public void aRefreshWithoutNewsKeepsTheBannerTappable() {
        ActivityMainNew main = startMain();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Feeds HomeFragment a reply whose contentList is null, as a refresh that brings no
            // news; the banner must keep its earlier items and still open them.
            if (f instanceof HomeFragment) ((HomeFragment) f).onNewsList(new Gson().fromJson("{\"contentList\":null}", QueryNewsListAckBody.class));
        }
        tap(main, "K51路开通运营");
        assertEquals(ActivityNewsAndAdvertiseWeb.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unicodeEscapesInContentBecomeHtmlEntities() {
        assertEquals("<p>&#x6d4e;&#x5B81;</p>", RichText2Html.INSTANCE.transContent("<p>\\u6d4e\\u5B81</p>"));
    }

    @Test
    public void helpRowShowsHtmlContentAndImageContentShowsPicture() {
        ActivityMainNew main = startMain();
        // The help row is on the my tab, so that tab is opened and settled first.
        main.findViewById(R.id.rl_myself).performClick();
        TestHost.settle();
        tap(main, "使用帮助");
        ActivityNewsAndAdvertiseWeb help = open(ActivityNewsAndAdvertiseWeb.class, shadowOf(main).getNextStartedActivity());
        assertTrue(TestHost.texts(help).contains("使用帮助"));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.web_news)).getLastLoadDataWithBaseURL().data.contains("乘车码使用帮助"));

        // Content 103 is opened directly; because its content is an image, the image view shows
        // and the WebView is gone.
        ActivityNewsAndAdvertiseWeb image = open(ActivityNewsAndAdvertiseWeb.class,
                new Intent(app, ActivityNewsAndAdvertiseWeb.class).putExtra("contentid", "103").putExtra("title", "新闻"));
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_news_image).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.web_news).getVisibility());
    }

    @Test
    public void homeGridOpensServicePage() {
        ActivityMainNew main = startMain();
        GridView grid = main.findViewById(R.id.gv_home);
        // Clicks the first grid entry, position 0 with id 0, which leads to the advert service
        // page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityNewsWeb page = open(ActivityNewsWeb.class, shadowOf(main).getNextStartedActivity());
        assertTrue(TestHost.texts(page).contains("公交广告"));
        assertEquals(TestHost.server().baseUrl() + "/index.html?enterPage=advert", lastUrl(page));
    }

    @Test
    public void noticeIconListsRouteNoticeSpacesAndTapOpensNotice() {
        ActivityMainNew main = startMain();
        main.findViewById(R.id.notice).performClick();
        ActivityLineAnnouncement notices = open(ActivityLineAnnouncement.class, shadowOf(main).getNextStartedActivity());
        // The list shows its title, the three space tabs and the notices of the spaces.
        assertTrue(TestHost.texts(notices).containsAll(java.util.List.of("线路公告", "线路调整", "站点更名", "临时绕行",
                "6路调整至万达广场", "10路延伸至济宁大学城", "K51路济宁站首班提前", "古槐路口站更名")));

        tap(notices, "6路调整至万达广场");
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(ActivityNewsAndAdvertiseWeb.class.getName(), next.getComponent().getClassName());
        // The notice's id travels as the contentid extra to the content page.
        assertEquals("201", next.getStringExtra("contentid"));
    }

    @Test
    public void startWordKeepsOnlyMatchingNotices() {
        startMain();
        // With a startWord, only notices matching it stay: the K51 notice is listed and the route
        // 6 notice is not.
        ActivityLineAnnouncement notices = open(ActivityLineAnnouncement.class,
                new Intent(app, ActivityLineAnnouncement.class).putExtra("startWord", "济宁站"));
        assertTrue(TestHost.texts(notices).contains("K51路济宁站首班提前"));
        assertFalse(TestHost.texts(notices).contains("6路调整至万达广场"));
    }

    @Test
    public void emptySpaceShowsEmptyView() {
        startMain();
        ActivityLineAnnouncement notices = open(ActivityLineAnnouncement.class, new Intent(app, ActivityLineAnnouncement.class));
        // The empty view is absent while notices show, and appears only after switching to a space
        // that has none.
        assertFalse(TestHost.texts(notices).contains("暂无数据"));
        tap(notices, "临时绕行");
        assertTrue(TestHost.texts(notices).contains("暂无数据"));
    }
}
