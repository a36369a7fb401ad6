/*
 * Robolectric tests of trip planning. The start point is filled from the location, and the end is
 * picked on the keyword-tips screen and handed back as an activity result. The tests then check
 * the plans listed, one plan's steps and a swap of start and end, and they also check that a
 * picked end without coordinates is refused. Before each test the location permissions are
 * granted, and every step goes through Screens and TestHost.settle.
 */
package com.prinolix.qrcode.shandong.jining.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransfer;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferDetail;
import com.prinolix.qrcode.shandong.jining.activity.realtimebus.ActivityRealTimeTransferInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripPlanTest {

    /** The user has allowed the location that the trip screen asks for. */
    @Before
    public void allowLocation() {
        // The first test expects a start point drawn from the location, so both permissions are
        // granted before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String text(ActivityRealTimeTransfer trip, int id) {
        return ((TextView) trip.findViewById(id)).getText().toString();
    }

    /** Home "trip": the start from the location, the end picked from the tips, the plans, a plan's steps, swap. */
    @Test
    public void planTripFromHome() {
        ActivityMainNew main = Screens.main();
        Screens.click(main.findViewById(R.id.trip));
        ActivityRealTimeTransfer trip = Screens.next(main, ActivityRealTimeTransfer.class);
        assertEquals("济宁市政府", text(trip, R.id.start_point_text));

        Screens.click(trip.findViewById(R.id.end_point_text));
        // Only peeks at the intent the end-field click started, without taking it, so the input
        // screen's result can later be delivered against that same intent.
        Intent pick = shadowOf(trip).peekNextStartedActivity();
        ActivityRealTimeTransferInput input = Screens.next(trip, ActivityRealTimeTransferInput.class);
        ((EditText) input.findViewById(R.id.keyword_input)).setText("太白湖");
        TestHost.settle();
        ListView tips = input.findViewById(R.id.result_list);
        List<String> rows = Screens.texts(tips);
        // "太白湖" gives exactly two tips, and the last text of the list ends in "km".
        assertEquals(2, tips.getAdapter().getCount());
        assertTrue(rows.toString(), rows.contains("济宁市政府") && rows.contains("太白湖景区") && rows.get(rows.size() - 1).endsWith("km"));
        // Picks the second tip, "太白湖景区"; returnResult then hands the input screen's result code
        // and intent back to the trip screen.
        tips.performItemClick(null, 1, 1);
        Screens.returnResult(trip, pick, input);

        assertEquals("太白湖景区", text(trip, R.id.end_point_text));
        ListView plans = trip.findViewById(R.id.route_plan_list);
        assertTrue(Screens.texts(plans).toString(), Screens.texts(plans).toString().contains("10路"));
        // Clicks with the laid-out first row as the view, not null.
        plans.performItemClick(Screens.row(plans, 0), 0, 0);
        ActivityRealTimeTransferDetail detail = Screens.next(trip, ActivityRealTimeTransferDetail.class);
        List<String> steps = Screens.texts(detail.findViewById(R.id.route_plan_step_list));
        // A step reads "start--end", built from the two picked points.
        assertTrue(steps.toString(), steps.contains("济宁市政府--太白湖景区"));

        // The swap exchanges both fields and the plans are fetched again, which is why "10路" is
        // checked once more on the same list.
        Screens.click(trip.findViewById(R.id.swap_point));
        assertEquals("太白湖景区", text(trip, R.id.start_point_text));
        assertEquals("济宁市政府", text(trip, R.id.end_point_text));
        assertTrue(Screens.texts(plans).toString().contains("10路"));
    }

    /** An end picked without coordinates is refused with a hint, and no progress is left up. */
    @Test
    public void endWithoutCoordinatesRefused() {
        ActivityMainNew main = Screens.main();
        Screens.click(main.findViewById(R.id.trip));
        ActivityRealTimeTransfer trip = Screens.next(main, ActivityRealTimeTransfer.class);
        // The pick result is delivered by hand, carrying only a "position" name and no coordinate
        // extras.
        Intent pick = new Intent(trip, ActivityRealTimeTransferInput.class);
        trip.startActivityForResult(pick, 32);
        shadowOf(trip).receiveResult(pick, 3, new Intent().putExtra("position", "某处"));
        TestHost.settle();
        assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
        // No progress is showing, so the refusal happens before any plan request starts.
        assertFalse(trip.progressIsShow());
    }
}
