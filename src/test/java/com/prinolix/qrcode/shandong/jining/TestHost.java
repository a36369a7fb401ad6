package com.prinolix.qrcode.shandong.jining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stubserver.TransitServer;

/** Test host: the server stand-in on a free port, waiting for the app's threads, the screen's texts. */
public final class TestHost {
    private static TransitServer server;
    /** The permissions that the user has refused, per run of the app. */
    private static final Map<Context, Set<String>> refused = new WeakHashMap<>();
    /** The code that runs while a request is in flight: the app's, the stand-ins', an HTTP call, an image load. */
    private static final String[] REQUEST_CODE = {"com.prinolix.", "com.valteren.", "stubserver.", "stubpay.",
            "okhttp3.internal.connection.RealCall", "com.squareup.picasso.BitmapHunter"};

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

    /**
     * Waits until none of the app's requests is in flight: no thread runs the app's code or an HTTP
     * call (so the server stand-in has answered each), and the main looper has run what the answers
     * posted (which may send more).
     */
    public static void finishRequests() {
        // The threads are looked at before the looper, so an answer posted in between is run too.
        waitUntil(() -> !requestRunning() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : t.getValue()) {
                for (String code : REQUEST_CODE) if (frame.getClassName().startsWith(code)) return true;
            }
        }
        return false;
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

    /** The latest toast's text, also for toasts that show their text in their own view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return t == null || text != null ? text : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs the phone in as the login screen does, with a user the server stand-in knows. */
    public static void login(String phone) {
        TransitServer s = server();
        TransitServer.User u = s.user(phone);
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

    /**
     * The shown windows of a screen, bottom first, as the window manager stacks them: its own, then
     * its dialogs and popups in the order they opened, a sub-window (a popup, a panel) just above the
     * window it belongs to, a higher sub-layer higher.
     */
    public static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (v == activity.getWindow().getDecorView() || c == activity) out.add(v);
        }
        List<View> opened = new ArrayList<>(out);
        out.sort(Comparator.comparingInt((View v) -> opened.indexOf(parent(opened, v))).thenComparingInt(TestHost::subLayer));
        return out;
    }

    private static View parent(List<View> windows, View v) {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
        for (View w : windows) if (subLayer(v) != 0 && w != v && w.getWindowToken() == p.token) return w;
        return v;
    }

    private static int subLayer(View v) {
        switch (((WindowManager.LayoutParams) v.getLayoutParams()).type) {
            case WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA: return -2;
            case WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA_OVERLAY: return -1;
            case WindowManager.LayoutParams.TYPE_APPLICATION_PANEL:
            case WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG: return 1;
            case WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL: return 2;
            case WindowManager.LayoutParams.TYPE_APPLICATION_ABOVE_SUB_PANEL: return 3;
            default: return 0;
        }
    }

    /**
     * The system's answer to a permission request that the activity started, as the user gives it:
     * the grant state set, and the answer handed over through the activity's own dispatch, which also
     * ends its request in progress.
     */
    public static void answerPermissions(Activity activity, ShadowActivity.IntentForResult asked, boolean allow) {
        String[] permissions = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        int[] results = new int[permissions.length];
        if (allow) {
            system.grantPermissions(permissions);
        } else {
            system.denyPermissions(permissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // As a phone: refused the first time, a permission shows its rationale afterwards;
            // refused again, it is denied for good, with none.
            Set<String> before = refused.computeIfAbsent(RuntimeEnvironment.getApplication(), app -> new HashSet<>());
            for (String permission : permissions) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, before.add(permission));
            }
        }
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "permissions"));
    }

    /** Taps what shows the text in a screen's topmost window (see the next). */
    public static void tap(Activity activity, String text) {
        tap(activity, text, 1, false);
    }

    /** The topmost window of a screen that shows: only it takes touches and keys. */
    public static View top(Activity activity) {
        List<View> ws = windows(activity);
        for (int i = ws.size() - 1; i > 0; i--) if (ws.get(i).getVisibility() == View.VISIBLE) return ws.get(i);
        return ws.get(0);
    }

    /** Refuses a view that isn't in the screen's topmost window, as a finger can't reach it. */
    public static void reach(Activity activity, View v, String what) {
        if (v.getRootView() != top(activity)) throw beneath(what);
    }

    private static AssertionError beneath(String what) {
        return new AssertionError("\"" + what + "\" lies beneath the open dialog or popup");
    }

    /**
     * Taps (press: long-presses) the n-th thing, top to bottom, that shows the text in a screen's
     * topmost window, as a finger does: a view whose text, content description or (while empty)
     * hint is the text takes it on the clickable view around it, or, in a cell of a list or grid,
     * as the cell's item click; a link (ClickableSpan) of that text is followed. "#n" is the n-th
     * cell on screen that shows no text.
     */
    public static void tap(Activity activity, String text, int n, boolean press) {
        if (text.matches("#\\d+")) {
            List<View> cells = new ArrayList<>();
            for (View w : windows(activity)) for (View v : shown(w)) if (isBareCell(v)) cells.add(v);
            int k = Integer.parseInt(text.substring(1));
            if (k < 1 || k > cells.size()) throw new AssertionError("no cell " + text);
            reach(activity, cells.get(k - 1), text);
            act(cells.get(k - 1), text, press);
            return;
        }
        View top = top(activity);
        Map<Object, View> hits = new LinkedHashMap<>();
        for (View v : showing(top, text)) {
            View target = v;
            while (target != null && !(press ? target.isLongClickable() : target.isClickable()) && !(target.getParent() instanceof AbsListView)) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            if (target != null) hits.putIfAbsent(target, v);
        }
        for (View v : shown(top)) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
            if (t instanceof Spanned) {
                Spanned s = (Spanned) t;
                for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                    if (TextUtils.equals(text, s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) hits.putIfAbsent(span, v);
                }
            }
        }
        List<Map.Entry<Object, View>> order = new ArrayList<>(hits.entrySet());
        order.sort(Comparator.comparingInt(e -> y(e.getValue())));
        Map.Entry<Object, View> hit = pick(activity, text, n, order);
        if (hit.getKey() instanceof ClickableSpan) {
            ((ClickableSpan) hit.getKey()).onClick(hit.getValue());
        } else {
            act((View) hit.getKey(), text, press);
        }
    }

    /**
     * The n-th view, top to bottom, of the screen's topmost window that shows the text: as its text,
     * content description, hint (while empty), or, for a view that draws itself, its name.
     */
    public static View nth(Activity activity, String text, int n) {
        List<View> order = showing(top(activity), text);
        order.sort(Comparator.comparingInt(TestHost::y));
        return pick(activity, text, n, order);
    }

    /** The n-th of what the top window shows of the text; or why there is none. */
    private static <T> T pick(Activity activity, String text, int n, List<T> found) {
        if (n >= 1 && n <= found.size()) return found.get(n - 1);
        if (!found.isEmpty()) throw new AssertionError("only " + found.size() + " show \"" + text + "\"");
        View top = top(activity);
        for (View w : windows(activity)) {
            if (w != top && !showing(w, text).isEmpty()) throw beneath(text);
        }
        throw new AssertionError("nothing to tap shows \"" + text + "\" in " + texts(top));
    }

    private static List<View> showing(View window, String text) {
        List<View> out = new ArrayList<>();
        for (View v : shown(window)) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
            if (TextUtils.equals(text, t) || TextUtils.equals(text, v.getContentDescription())
                    || (t.length() == 0 && v instanceof TextView && TextUtils.equals(text, ((TextView) v).getHint()))
                    || (drawsItself(v) && text.equals(v.getClass().getSimpleName()))) out.add(v);
        }
        return out;
    }

    private static int y(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /** Whether the view draws its own content (no text or picture of a framework view), such as a calendar's days. */
    public static boolean drawsItself(View v) {
        return !(v instanceof ViewGroup || v instanceof TextView || v instanceof ImageView) && !v.getClass().getName().startsWith("android");
    }

    /** Clicks (press: long-clicks) the view, or, a cell of a list or grid that takes none itself, makes the item click. */
    private static void act(View v, String text, boolean press) {
        if (!v.isEnabled()) throw new AssertionError("\"" + text + "\" is disabled");
        if (v.getParent() instanceof AbsListView && !(press ? v.isLongClickable() : v.isClickable())) {
            AbsListView list = (AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            if (!press) {
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
            }
        } else if (press) {
            v.performLongClick();
        } else {
            v.performClick();
        }
    }

    /** Whether the view is a cell of a list or grid that shows no text (tapped as "#n"). */
    public static boolean isBareCell(View v) {
        return v.getParent() instanceof AbsListView && texts(v).isEmpty();
    }

    /** The views of a window that show on screen, in layout order: visible, and not on a pager's other pages. */
    public static List<View> shown(View root) {
        List<View> out = new ArrayList<>();
        shown(root, out);
        return out;
    }

    private static void shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                int x = c.getLeft() - g.getScrollX();
                if (g.getWidth() == 0 || c.getWidth() == 0 || (x < g.getWidth() && x + c.getWidth() > 0)) shown(c, out);
            }
        }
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
