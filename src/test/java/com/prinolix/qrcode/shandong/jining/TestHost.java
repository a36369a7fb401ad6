package com.prinolix.qrcode.shandong.jining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.TransitServer;

/** Test host: the server stand-in on a free port, waiting for the app's threads, the screen's texts. */
public final class TestHost {
    private static TransitServer server;

    private TestHost() {
    }

    /** The stand-in of this test's sandbox; the app is pointed at it each time (sandboxes of other modes start their own). */
    public static synchronized TransitServer server() {
        if (server == null) {
            server = TransitServer.start(0);
        }
        System.setProperty("transit.server", server.baseUrl());
        return server;
    }

    /** Starts the app from its launcher activity, as Android does, once it has stored the city parameters. */
    public static ActivityMainNew start() {
        server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityMainNew main = Robolectric.buildActivity(ActivityMainNew.class, launch).setup().get();
        SharePreferenceParam param = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        waitUntil(() -> !param.getParamInfos().isEmpty());
        return main;
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests finish: idles until nothing new arrives for a while. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the phone in as the login screen does, with a user the server stand-in knows. */
    public static void login(String phone) {
        TransitServer s = server();
        TransitServer.User u = s.usersByPhone.computeIfAbsent(phone, p -> new TransitServer.User(p, s.nextId()));
        u.token = UUID.randomUUID().toString();
        SharePreferenceLogin login = new SharePreferenceLogin(RuntimeEnvironment.getApplication());
        login.saveLoginStatus(true);
        login.saveLoginPhone(phone);
        login.saveUid(u.uid);
        login.saveToken(u.token);
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
