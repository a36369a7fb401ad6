package com.prinolix.qrcode.shandong.jining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** Starts the app as Android does (the launcher activity) and waits until it has stored the city parameters. */
    public static ActivityController<ActivityMainNew> start() {
        server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<ActivityMainNew> main = Robolectric.buildActivity(ActivityMainNew.class, launch).setup();
        waitUntil(() -> new SharePreferenceParam(app).getParamStatus());
        return main;
    }

    /** The screen that `from` started last, created from its Intent as Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view (e.g. one of {@link #windows}), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The shown windows of a screen, bottom first: its own, then its dialogs and popups. */
    public static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (v == activity.getWindow().getDecorView() || c == activity) out.add(v);
        }
        return out;
    }

    /** Clicks what shows the text in a screen's topmost window that has it (the clickable view around it). */
    public static void tap(Activity activity, String text) {
        List<View> ws = windows(activity);
        for (int i = ws.size() - 1; i >= 0; i--) {
            for (View t : find(ws.get(i), text)) {
                View v = t;
                while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
                if (v != null) {
                    if (!v.isEnabled()) throw new AssertionError("\"" + text + "\" is disabled");
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows \"" + text + "\" in " + texts(activity));
    }

    private static List<View> find(View v, String text) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), text));
        }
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
