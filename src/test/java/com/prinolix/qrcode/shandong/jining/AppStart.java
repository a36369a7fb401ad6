package com.prinolix.qrcode.shandong.jining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"), the host's part and nothing more: starts the server stand-in
 * on a free port, runs the app under Robolectric from the manifest's launcher activity, prints what
 * the screen shows, then reads the user's commands from standard input, one a line, and prints the
 * screen after each. Screens that the app starts are opened, and closed when they finish. Its name
 * keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String HELP = "commands: tap <text> | type <n> <text> (the n-th edit field <n: ...>)"
            + " | check <n> (the n-th box [n: ]) | back | wait <seconds> | show | quit";
    /** The open screens, top last, and the request code each was started for (-1: none). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toasts;

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in at " + TestHost.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        System.out.println(HELP);
        step(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line.trim());
            int seconds = 1;
            try {
                String[] w = line.trim().split(" +", 3);
                Activity top = stack.get(stack.size() - 1).get();
                if (w[0].equals("tap")) {
                    TestHost.tap(top, line.trim().substring(3).trim());
                } else if (w[0].equals("type")) {
                    ((EditText) fields(top, EditText.class).get(Integer.parseInt(w[1]) - 1)).setText(w.length > 2 ? w[2] : "");
                } else if (w[0].equals("check")) {
                    fields(top, CompoundButton.class).get(Integer.parseInt(w[1]) - 1).performClick();
                } else if (w[0].equals("back")) {
                    back(top);
                } else if (w[0].equals("wait")) {
                    seconds = Integer.parseInt(w[1]);
                } else if (!w[0].equals("show")) {
                    System.out.println(HELP);
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e);
            }
            step(seconds);
        }
    }

    /** Lets the given seconds pass on the app's clock, then follows the screens started and finished. */
    private void step(int seconds) throws Exception {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            for (int i = 0; i < 50 * seconds; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            seconds = 1;
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
            changed = next != null || top.get().isFinishing();
            if (next != null) {
                open(next.intent, next.requestCode);
            } else if (changed) {
                close();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity top = stack.get(stack.size() - 1).get();
        int[] n = new int[2];
        for (View w : TestHost.windows(top)) {
            StringBuilder line = new StringBuilder();
            describe(w, line, n);
            if (line.length() > 0) {
                System.out.println((w == top.getWindow().getDecorView() ? "[" + top.getClass().getSimpleName() + "]" : "[window]") + line);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** The finished top screen goes; the one below comes back, with the result it asked for. */
    private void close() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        ShadowActivity finished = shadowOf(c.get());
        c.pause().stop().destroy();
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
        if (requestCode >= 0) {
            shadowOf(below.get()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
        }
        below.resume();
    }

    /** The back key goes to the topmost window that takes keys. */
    private static void back(Activity top) {
        List<View> ws = TestHost.windows(top);
        for (int i = ws.size() - 1; i >= 0; i--) {
            View w = ws.get(i);
            if (i == 0 || (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
        }
    }

    private static List<View> fields(Activity top, Class<?> type) {
        List<View> out = new ArrayList<>();
        for (View w : TestHost.windows(top)) collect(w, type, out);
        return out;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** The visible texts, edit fields as <n: text or hint> and boxes as [n: x] text. */
    private static void describe(View v, StringBuilder line, int[] n) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            line.append(" <").append(++n[0]).append(": ").append(e.length() > 0 ? e.getText() : e.getHint()).append(">");
        } else if (v instanceof CompoundButton) {
            CompoundButton b = (CompoundButton) v;
            line.append(" [").append(++n[1]).append(": ").append(b.isChecked() ? "x] " : " ] ").append(b.getText());
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            line.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), line, n);
        }
    }
}
