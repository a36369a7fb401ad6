package com.prinolix.qrcode.shandong.jining.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.TestHost;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubpay.PayStandIn;
import stubserver.TransitServer;

/** The e-card and payment tests' steps: a logged-in user at the app's start, screens followed as the app opens them. */
public final class PayHost {
    private static final AtomicInteger PHONES = new AtomicInteger();
    /** The seed account: its e-card holds a top-up of 20.00 and two rides of 2.00 (stubs/seed.json). */
    static final String SEED_ACCOUNT = "13900000100";

    private PayHost() {
    }

    /** Logs a new user in and starts the app; the main window stores the city parameters. */
    static ActivityMainNew start(String phone) {
        TestHost.login(phone);
        ActivityMainNew main = TestHost.start().get();
        TestHost.settle();
        return main;
    }

    static String newPhone() {
        return String.format("1390000%04d", PHONES.incrementAndGet());
    }

    /** Clicks a row of the my tab. */
    static void clickMyRow(ActivityMainNew main, int row) {
        main.findViewById(R.id.rl_myself).performClick();
        TestHost.settle();
        main.findViewById(row).findViewById(R.id.me_row_click).performClick();
    }

    /** Starts the screen that `from` asked for, as Android would, and lets its requests finish. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        TestHost.settle();
        return c;
    }

    /**
     * Goes through the payment screen that the caller opens, as on a phone: the caller stops, the
     * payment stand-in's screen shows, its one button leaves, and the caller comes back with the
     * screen's result when it asked for one. Returns the texts that the payment screen showed.
     */
    public static List<String> payScreen(ActivityController<?> caller) {
        TestHost.waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(caller.get()).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(PayStandIn.class.getName());
        });
        ShadowActivity.IntentForResult started = shadowOf(caller.get()).getNextStartedActivityForResult();
        shadowOf(caller.get()).getNextStartedActivity();
        caller.pause().stop();
        ActivityController<PayStandIn> pay = Robolectric.buildActivity(PayStandIn.class, started.intent).setup();
        List<String> shown = TestHost.texts(pay.get());
        TestHost.tap(pay.get(), shown.get(shown.size() - 1));
        pay.pause().stop().destroy();
        caller.restart();
        if (started.requestCode >= 0) {
            shadowOf(caller.get()).callOnActivityResult(started.requestCode, shadowOf(pay.get()).getResultCode(), shadowOf(pay.get()).getResultIntent());
        }
        caller.resume();
        TestHost.settle();
        return shown;
    }

    /** Opens the user's e-card on the server stand-in, as the ride-code screen's open button does. */
    static void openCard(String phone) throws Exception {
        command(phone, "baseService", "openQrCard", "{}");
    }

    /** Plants a top-up (fen) of the user's e-card on the server stand-in, as a completed payment leaves it. */
    static void topUp(String phone, int amount) {
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeAmount", amount);
        for (JsonObject card : TestHost.server().table("qrCards")) {
            if (card.get("phone").getAsString().equals(phone)) trade.add("qrCardNo", card.get("qrCardNo"));
        }
        TestHost.server().table("qrTrades").add(trade);
    }

    /** Sends one command for the logged-in user to the server stand-in, as the app's requests do. */
    static void command(String phone, String endpoint, String cmdType, String data) throws Exception {
        TransitServer s = TestHost.server();
        TransitServer.User u = s.usersByPhone.get(phone);
        String head = "{\"cmdType\":\"" + cmdType + "\",\"uid\":\"" + u.uid + "\",\"token\":\"" + u.token + "\"}";
        String body = "{\"head\":" + quote(head) + ",\"data\":" + quote(data) + ",\"sign\":\"\"}";
        HttpURLConnection http = (HttpURLConnection) new URL(s.baseUrl() + "/AppServer/" + endpoint).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\"", "\\\"") + "\"";
    }

    /** The message of the dialog on top. */
    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Presses the positive button of the dialog on top. */
    static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();
    }
}
