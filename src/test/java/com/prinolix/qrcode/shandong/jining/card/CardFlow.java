package com.prinolix.qrcode.shandong.jining.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Steps the card tests share: the app's start, the my tab's rows, the next screen, a picked picture. */
final class CardFlow {
    private CardFlow() {
    }

    /** Logs the phone in and starts the app from its launcher, on the my tab. */
    static ActivityMainNew startMain(String phone) {
        TestHost.login(phone);
        ActivityMainNew main = TestHost.start().get();
        TestHost.settle();
        main.findViewById(R.id.rl_myself).performClick();
        TestHost.settle();
        return main;
    }

    /** Taps a row of the my tab and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> openMyRow(ActivityMainNew main, int row, Class<T> screen) {
        main.findViewById(row).findViewById(R.id.me_row_click).performClick();
        return next(main, screen);
    }

    /** Starts the screen that the activity asked for last, as Android would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        TestHost.settle();
        return started;
    }

    /** Taps the photo view, chooses 图库 and returns a picture file from the picker. */
    static void pickPicture(Activity activity, View photo) throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        photo.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestHost.settle();
    }

    /** The page the activity shows now. */
    static Fragment fragment(FragmentActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The last record the server stand-in holds in a table. */
    static JsonObject last(String table) {
        List<JsonObject> rows = TestHost.server().table(table);
        return rows.get(rows.size() - 1);
    }
}
