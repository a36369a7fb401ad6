package com.prinolix.qrcode.shandong.jining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README, "Start"), the host's part and nothing more: starts the server stand-in
 * on a free port, runs the app under Robolectric from the manifest's launcher activity, prints what
 * the screen shows, then reads the user's commands from standard input, one a line, and prints the
 * screen after each. Screens that the app starts are opened, and closed when they finish. Its name
 * keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String HELP = "commands: tap <text> [n] (the n-th that shows the text, (description) or hint;"
            + " #n: the n-th cell without text) | press <text> [n] (long press) | type <n> <text> (the n-th edit field <n: ...>)"
            + " | check <n> (the n-th box [n: ]) | swipe <text> left|right (the pager showing it) | scroll <text> [up] (the list or"
            + " scroll view showing it) | touch <text> <x> <y> (the point, in dp from its top-left corner, of what shows it or"
            + " of a {view} that draws itself) | start <activity> [key=value ...] | back | wait <seconds> | show | quit";
    /** What the camera and the gallery answer. */
    private static final List<String> PICTURES = Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT);
    /** The open screens, top last, and the request code each was started for (-1: none). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toasts;
    /** The system's permission request that waits for the user's answer, and the screen that asked. */
    private ShadowActivity.IntentForResult asked;
    private Activity askedBy;
    /** The camera or gallery that waits for the user, and the request code it was started for. */
    private Intent outside;
    private int outsideCode;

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
                Matcher tap = Pattern.compile("(tap|press) +(.+?)(?: +(\\d+))?").matcher(line.trim());
                Matcher swipe = Pattern.compile("(swipe|scroll) +(.+?)(?: +(left|right|up))?").matcher(line.trim());
                Matcher touch = Pattern.compile("touch +(.+?) +(\\d+) +(\\d+)").matcher(line.trim());
                if (asked != null) {
                    answerPermissions(w[0]);
                } else if (outside != null) {
                    answerPicture(!w[0].equals("back"));
                } else if (tap.matches()) {
                    TestHost.tap(top, tap.group(2), tap.group(3) == null ? 1 : Integer.parseInt(tap.group(3)), tap.group(1).equals("press"));
                } else if (swipe.matches() && (swipe.group(1).equals("scroll") || swipe.group(3) != null)) {
                    swipe(top, swipe.group(2), swipe.group(1).equals("scroll"), swipe.group(3) != null && !swipe.group(3).equals("left"));
                } else if (touch.matches()) {
                    View v = TestHost.nth(top, touch.group(1), 1);
                    float dp = v.getResources().getDisplayMetrics().density;
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    finger(v.getRootView(), at[0] + Integer.parseInt(touch.group(2)) * dp, at[1] + Integer.parseInt(touch.group(3)) * dp, 0, 0);
                } else if (w[0].equals("start")) {
                    start(line.trim().split(" +"));
                } else if (w[0].equals("type")) {
                    EditText field = (EditText) fields(top, EditText.class).get(Integer.parseInt(w[1]) - 1);
                    TestHost.reach(top, field, "<" + w[1] + ">");
                    field.setText(w.length > 2 ? w[2] : "");
                } else if (w[0].equals("check")) {
                    View box = fields(top, CompoundButton.class).get(Integer.parseInt(w[1]) - 1);
                    TestHost.reach(top, box, "[" + w[1] + "]");
                    box.performClick();
                } else if (w[0].equals("back")) {
                    back(top);
                } else if (w[0].equals("wait")) {
                    seconds = Integer.parseInt(w[1]);
                } else if (!w[0].equals("show")) {
                    System.out.println(HELP);
                }
            } catch (Exception | AssertionError e) {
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
            for (View w : TestHost.windows(stack.get(stack.size() - 1).get())) {
                frame(w);
                frame(w);
            }
            seconds = 1;
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
            changed = next != null || top.get().isFinishing();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                asked = next;
                askedBy = top.get();
            } else if (next != null && next.intent.getComponent() == null && next.requestCode >= 0 && PICTURES.contains(next.intent.getAction())) {
                top.pause().stop();
                outside = next.intent;
                outsideCode = next.requestCode;
                System.out.println("(the " + (next.intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) ? "camera" : "gallery")
                        + " is open: ok answers with the picture, back cancels)");
                return;
            } else if (next != null) {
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
        int[] n = new int[3];
        for (View w : TestHost.windows(top)) {
            StringBuilder line = new StringBuilder();
            describe(w, line, n);
            if (line.length() > 0) {
                System.out.println((w == top.getWindow().getDecorView() ? "[" + top.getClass().getSimpleName() + "]" : "[window]") + line);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + TestHost.toast());
        }
        if (asked != null) {
            System.out.println("[system] the app asks for "
                    + String.join(", ", asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow or deny?");
        }
    }

    /** Answers the system's permission request as the user says, as the system does. */
    private void answerPermissions(String answer) {
        if (!answer.equals("allow") && !answer.equals("deny")) return;
        TestHost.answerPermissions(askedBy, asked, answer.equals("allow"));
        asked = null;
    }

    /**
     * The camera puts the picture behind its EXTRA_OUTPUT Uri, the gallery hands it as the data Uri of
     * a file; or they answer cancelled.
     */
    private void answerPicture(boolean ok) throws IOException {
        Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        outside = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent data = null;
        if (ok) {
            String source = System.getProperty("transit.camera.image");
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            if (source != null) {
                picture.write(Files.readAllBytes(Paths.get(source)));
            } else {
                Bitmap grey = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                grey.eraseColor(Color.LTGRAY);
                grey.compress(Bitmap.CompressFormat.JPEG, 90, picture);
            }
            if (out != null) {
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(picture.toByteArray()));
            } else {
                File file = new File(app.getCacheDir(), "gallery.jpg");
                Files.write(file.toPath(), picture.toByteArray());
                data = new Intent().setData(Uri.fromFile(file));
            }
        }
        resume(outsideCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Starts an activity that the manifest exports, with string extras, as `am start` does. */
    private void start(String[] w) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = w[1].replaceFirst("^\\.", "");
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (("." + info.name).endsWith("." + name)) {
                if (!info.exported) throw new SecurityException("Permission Denial: " + info.name + " not exported");
                Intent intent = new Intent().setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (int i = 2; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                open(intent, -1);
                return;
            }
        }
        throw new IllegalArgumentException("no activity " + w[1]);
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
        if (!stack.isEmpty()) resume(requestCode, finished.getResultCode(), finished.getResultIntent());
    }

    /** The top screen comes back, with the result it asked for. */
    private void resume(int requestCode, int resultCode, Intent data) {
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
        if (requestCode >= 0) {
            shadowOf(below.get()).callOnActivityResult(requestCode, resultCode, data);
        }
        below.resume();
    }

    /** Draws a frame of the window, as a phone does: what scrolls (a pager turning to a page) moves on when drawn. */
    private static void frame(View w) {
        if (w.getWidth() > 0 && w.getHeight() > 0) {
            w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
        }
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

    /**
     * Swipes the pager (scroll: the list or scroll view) around what shows the text, as a finger
     * does: put on the text, moved across four fifths of the pager (the list's height on screen),
     * held still before it lifts so that nothing flings. Left (up) turns to the next page (the rows
     * further down); right and up go back.
     */
    private static void swipe(Activity top, String text, boolean vertical, boolean back) {
        View on = TestHost.nth(top, text, 1);
        int direction = back ? -1 : 1;
        View v = on;
        while (v != null && !(vertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction))) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("nothing around \"" + text + "\" " + (vertical ? "scrolls" : "swipes") + " that way");
        int[] at = new int[2], list = new int[2];
        on.getLocationInWindow(at);
        v.getLocationInWindow(list);
        float move = -direction * 0.8f * (vertical ? Math.min(list[1] + v.getHeight(), v.getRootView().getHeight()) - Math.max(list[1], 0) : v.getWidth());
        finger(v.getRootView(), at[0] + on.getWidth() / 2f, at[1] + on.getHeight() / 2f, vertical ? 0 : move, vertical ? move : 0);
    }

    /** A finger down at (x, y) of the window, moved by (dx, dy) in steps and held still, then lifted. */
    private static void finger(View window, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long t = down;
        if (dx != 0 || dy != 0) {
            for (int i = 1; i <= 10; i++) {
                t += 16;
                window.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            }
            t += 200;
            window.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static List<View> fields(Activity top, Class<?> type) {
        List<View> out = new ArrayList<>();
        for (View w : TestHost.windows(top)) {
            for (View v : TestHost.shown(w)) if (type.isInstance(v)) out.add(v);
        }
        return out;
    }

    /**
     * What shows: texts (or, while empty, hints), edit fields as <n: text or hint>, boxes as [n: x] text,
     * clickable views without text as (description), cells of lists or grids without text as #n, and
     * views that draw their own content as {name WxHdp}.
     */
    private static void describe(View root, StringBuilder line, int[] n) {
        for (View v : TestHost.shown(root)) {
            if (v instanceof EditText) {
                EditText e = (EditText) v;
                line.append(" <").append(++n[0]).append(": ").append(e.length() > 0 ? e.getText() : e.getHint()).append(">");
            } else if (v instanceof CompoundButton) {
                CompoundButton b = (CompoundButton) v;
                line.append(" [").append(++n[1]).append(": ").append(b.isChecked() ? "x] " : " ] ").append(b.getText());
            } else if (v instanceof TextView) {
                TextView t = (TextView) v;
                CharSequence shows = t.length() > 0 ? t.getText() : t.getHint();
                if (!TextUtils.isEmpty(shows)) line.append(" | ").append(shows);
            } else if (TestHost.drawsItself(v)) {
                float dp = v.getResources().getDisplayMetrics().density;
                line.append(" {").append(v.getClass().getSimpleName()).append(" ").append(Math.round(v.getWidth() / dp))
                        .append("x").append(Math.round(v.getHeight() / dp)).append("dp}");
            } else if (!TextUtils.isEmpty(v.getContentDescription()) && (v.isClickable() || v.isLongClickable())) {
                line.append(" (").append(v.getContentDescription()).append(")");
            }
            if (TestHost.isBareCell(v)) line.append(" #").append(++n[2]);
        }
    }
}
