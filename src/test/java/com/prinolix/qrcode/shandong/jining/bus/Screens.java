package com.prinolix.qrcode.shandong.jining.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app as the user meets it: the main window from the launcher, the screens it starts, its dialogs. */
final class Screens {
    private Screens() {
    }

    /** The main window from the launcher intent, with the city parameters loaded and stored. */
    static ActivityMainNew main() {
        ActivityMainNew main = TestHost.start().get();
        TestHost.settle();
        return main;
    }

    /** The screen that the activity started last, which must be of the given class, brought up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        T screen = TestHost.next(from, type);
        TestHost.settle();
        return screen;
    }

    /** Hands the result the screen finished with back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestHost.settle();
    }

    static void click(View v) {
        v.performClick();
        TestHost.settle();
    }

    /** The message of the dialog on top. */
    static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses the dialog's positive button, or its list item. */
    static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks an item of the list dialog on top. */
    static void pick(int item) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ListView items = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((androidx.appcompat.app.AlertDialog) d).getListView();
        items.performItemClick(null, item, item);
        TestHost.settle();
    }

    /** The n-th row of a list after a layout pass. */
    static View row(ViewGroup list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(n);
    }

    /** The texts a list shows, row after row. */
    static List<String> texts(View list) {
        if (list instanceof ViewGroup) row((ViewGroup) list, 0);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
