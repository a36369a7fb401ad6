/*
 * Robolectric tests that drive the real-time bus screens against the stub transit server reached
 * through TestHost, covering three flows: searching routes by name, reading a route's stations and
 * the buses coming to one station, and collecting a route and then removing it from the home list.
 * Each test begins at the main window from Screens, takes each next started screen with
 * Screens.next, and lets pending work finish with TestHost.settle after every action. The tests
 * that collect a route log in first, so the server's busCollect rows can then be matched by that
 * user's uid.
 */
package com.prinolix.qrcode.shandong.jining.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeBusHome;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeBusSearch;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeBusShowBusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class RealTimeBusTest {

    /**
     * Builds the bus-info screen straight from an intent carrying only "RouteID", without going
     * through the home or search screens; setup() takes it through create, start and resume.
     */
    private static ActivityRealTimeBusShowBusInfo busInfo(int routeId) {
        Intent intent = new Intent().putExtra("RouteID", routeId);
        ActivityRealTimeBusShowBusInfo info = Robolectric.buildActivity(ActivityRealTimeBusShowBusInfo.class, intent).setup().get();
        // Without settling here, the route name and the station list may not be filled yet when
        // the caller reads them.
        TestHost.settle();
        return info;
    }

    /** Home "route" → search: typing filters the routes by name, clear empties it, a hit opens its buses. */
    @Test
    public void searchRouteByName() {
        ActivityMainNew main = Screens.main();
        Screens.click(main.findViewById(R.id.route));
        ActivityRealTimeBusHome home = Screens.next(main, ActivityRealTimeBusHome.class);
        Screens.click(home.findViewById(R.id.tv_search_entry));
        ActivityRealTimeBusSearch search = Screens.next(home, ActivityRealTimeBusSearch.class);

        EditText input = search.findViewById(R.id.ed_common_search);
        ListView results = search.findViewById(R.id.list_server);
        input.setText("K51");
        TestHost.settle();
        // The stub server's data has two routes matching "K51", and one of them shows "曲阜三孔".
        assertEquals(2, results.getAdapter().getCount());
        // The list texts are passed as the failure message, so a failed check shows what the rows
        // held.
        assertTrue(Screens.texts(results).toString(), Screens.texts(results).contains("曲阜三孔"));

        // This click is expected to empty both the typed text and the result list.
        Screens.click(search.findViewById(2131297331));
        assertEquals("", input.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        // With the field now empty, the next click is answered with a toast instead of a result
        // list.
        Screens.click(search.findViewById(2131296379));
        assertEquals("请输入线路再查询", ShadowToast.getTextOfLatestToast());

        input.setText("18");
        TestHost.settle();
        // Taps the first row of the "18" results; the screen it opens must show "18路" as its route
        // name.
        results.performItemClick(null, 0, 0);
        ActivityRealTimeBusShowBusInfo info = Screens.next(search, ActivityRealTimeBusShowBusInfo.class);
        assertEquals("18路", ((TextView) info.findViewById(R.id.tv_route_name)).getText().toString());
    }

    /** A route's stations in order with the buses at them; a station lists the buses coming; the route is collected. */
    @Test
    public void routeBusesAndStations() {
        Screens.main();
        // The login has to come before the screen is built, so the later collect is stored under
        // this phone's user.
        TestHost.login("13900000015");
        ActivityRealTimeBusShowBusInfo info = busInfo(101);
        assertEquals("1路(上行)济宁汽车总站", ((TextView) info.findViewById(R.id.tv_route_next)).getText().toString());
        ListView sites = info.findViewById(R.id.list_site);
        List<String> stations = Screens.texts(sites);
        assertEquals(List.of("济宁站", "运河城", "济宁市政府", "古槐路口", "济宁汽车总站"), stations);

        // Row 3 is the fourth station, "古槐路口"; its dialog lists each bus heading there, one with 2
        // stops left and one already arrived.
        sites.performItemClick(null, 3, 0);
        TestHost.settle();
        String coming = Screens.dialogText();
        assertTrue(coming, coming.contains("鲁H-10101  还有2站") && coming.contains("鲁H-10102  已到站"));
        Screens.confirm();

        Screens.click(info.findViewById(R.id.tv_collect_route));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The uid is looked up by phone because busCollect rows hold the uid and the RouteID, here
        // 101.
        TransitServer.User u = TestHost.server().usersByPhone.get("13900000015");
        assertTrue(TestHost.server().table("busCollect").stream()
                .anyMatch(r -> r.get("uid").getAsString().equals(u.uid) && r.get("RouteID").getAsInt() == 101));
    }

    /** Home "route": a collected route is listed, and a long press with confirm removes it here and on the server. */
    @Test
    public void collectedRouteShownOnHomeAndRemoved() {
        // The main window comes up before the login, as it does in the other tests.
        Screens.main();
        TestHost.login("13900000016");
        // Route 602 is collected on its own info screen, and the main window is then started
        // again, so the home screen loads after the collect exists.
        Screens.click(busInfo(602).findViewById(R.id.tv_collect_route));
        ActivityMainNew main = Screens.main();
        Screens.click(main.findViewById(R.id.route));
        ActivityRealTimeBusHome home = Screens.next(main, ActivityRealTimeBusHome.class);
        ListView list = home.findViewById(R.id.list_collect_route);
        // One collected row gives two texts: the route name and its terminus.
        assertEquals(List.of("6路", "济宁汽车总站"), Screens.texts(list));

        // The long-click listener is called directly with a real row view, which exists only after
        // the layout pass in Screens.row.
        list.getOnItemLongClickListener().onItemLongClick(list, Screens.row(list, 0), 0, 0);
        Screens.confirm();
        assertEquals(0, list.getAdapter().getCount());
        // Once the list is empty, the empty hint becomes visible.
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.tv_collect_empty).getVisibility());
        TransitServer.User u = TestHost.server().usersByPhone.get("13900000016");
        assertTrue(TestHost.server().table("busCollect").stream().noneMatch(r -> r.get("uid").getAsString().equals(u.uid)));
    }
}
