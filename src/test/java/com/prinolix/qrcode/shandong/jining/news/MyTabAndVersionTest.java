/*
 * Drives the main screen under Robolectric to check the my tab's service row and the version check
 * that runs at start. The two service-row tests split on login state. With a logged-in phone, a
 * click leaves that phone as YkfSdkUtils' chatUser. With no login, the next started activity is
 * the login screen. The version tests depend on what the server's appReleases table holds. With no
 * newer row, the app toasts R.string.versionNo. A planted version 2 row brings up an upgrade
 * dialog, and its positive button downloads the apk into external storage.
 */
package com.prinolix.qrcode.shandong.jining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.m7.imkfsdk.YkfSdkUtils;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.TransitServer;

/** The my tab's customer service, and the version check and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MyTabAndVersionTest {
    /**
     * Resolves the string resources that the toast and dialog assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityMainNew startMain() {
        ActivityMainNew main = TestHost.start().get();
        // Settles after start so the screen's start-up work has run before any assertion; the
        // version tests read its toast and dialog right away.
        TestHost.settle();
        return main;
    }

    @Test
    public void serviceTabStartsCustomerServiceForTheLoggedInPhone() {
        TestHost.login("13900001111");
        // Cleared first, on the shared getInstance object, so the final assertion passes only if
        // this click set chatUser, not an earlier test.
        YkfSdkUtils.getInstance().chatUser = null;
        startMain().findViewById(R.id.rl_service).performClick();
        assertEquals("13900001111", YkfSdkUtils.getInstance().chatUser);
    }

    @Test
    public void serviceTabSendsALoggedOutUserToLogin() {
        // No login here, so the service row takes its logged-out path.
        ActivityMainNew main = startMain();
        main.findViewById(R.id.rl_service).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameVersionToastsAlreadyNewest() {
        startMain();
        // Nothing is planted in appReleases, so the check finds no newer release and ends with
        // this toast.
        assertEquals(app.getString(R.string.versionNo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersUpgradeAndDownloadsIt() throws Exception {
        TransitServer server = TestHost.server();
        JsonObject release = new JsonObject();
        release.addProperty("version", 2);
        release.addProperty("apk", "/download/jininggj-2.apk");
        // Version 2 with its apk path makes the release newer than the app's, which is what brings
        // up the upgrade dialog.
        server.table("appReleases").add(release);
        try {
            startMain();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.versionNew), shadowOf(dialog).getMessage().toString());
            // Mounted storage and the write permission are set before the button is pressed,
            // because the download lands under external storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls for the success toast instead of asserting at once, since the download
            // completes after the click returns.
            TestHost.waitUntil(() -> app.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
            File apk = new File(Environment.getExternalStorageDirectory(), "download/jininggj.apk");
            // The saved file name differs from the release's apk path; its bytes must equal what
            // the server served for that path.
            assertEquals("stand-in APK, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            // Removed in finally so later tests on the shared server see no newer release even if
            // an assertion failed.
            server.table("appReleases").remove(release);
        }
    }
}
