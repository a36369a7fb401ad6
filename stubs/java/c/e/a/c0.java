// Stand-in for a permissions library the code calls under obfuscated names (not served): runs a
// permission request. Permissions already granted pass at once; the others are asked of the system
// (the activity's runtime permission request, answered through its onRequestPermissionsResult), and
// the interceptor, or without one the callback, hears the user's answer.
package c.e.a;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class c0 {
    private static final AtomicInteger requests = new AtomicInteger();
    /** The activities that the system is asking for, and the requests that wait for its answer. */
    private static final Map<Activity, List<Runnable>> waiting = new WeakHashMap<>();

    private c0() {
    }

    public static void c(Activity activity, List<String> permissions, g interceptor, k callback) {
        // The system asks one set of permissions at a time.
        if (waiting.containsKey(activity)) {
            waiting.get(activity).add(() -> c(activity, permissions, interceptor, callback));
            return;
        }
        List<String> asked = j0.a(activity, permissions);
        if (asked.isEmpty()) {
            answer(activity, permissions, interceptor, callback);
            return;
        }
        waiting.put(activity, new ArrayList<>());
        once(activity, new ActivityResultContracts.RequestMultiplePermissions(), asked.toArray(new String[0]), result -> {
            List<Runnable> next = waiting.remove(activity);
            answer(activity, permissions, interceptor, callback);
            for (Runnable request : next) {
                request.run();
            }
        });
    }

    /** Launches the contract from the activity; its result reaches the callback once. */
    static <I, O> void once(Activity activity, ActivityResultContract<I, O> contract, I input, ActivityResultCallback<O> callback) {
        List<ActivityResultLauncher<I>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "c.e.a.c0#" + requests.incrementAndGet(), contract, result -> {
                    launcher.get(0).unregister();
                    callback.onActivityResult(result);
                }));
        launcher.get(0).launch(input);
    }

    /** Hands on the grant state that the request left: the granted, then the denied, then the end. */
    private static void answer(Activity activity, List<String> permissions, g interceptor, k callback) {
        List<String> denied = j0.a(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        // Denied for good: the system would no longer ask, so no rationale is to be shown.
        boolean never = false;
        for (String permission : denied) {
            never |= !activity.shouldShowRequestPermissionRationale(permission);
        }
        if (interceptor != null) {
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
            }
            if (!denied.isEmpty()) {
                interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
            }
            interceptor.finishPermissionRequest(activity, permissions, denied.isEmpty(), callback);
        } else if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
