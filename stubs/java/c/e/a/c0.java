// Stand-in for a permissions library the code calls under obfuscated names (not served): runs a
// permission request. There is no system dialog here: every permission asked for is granted at
// once, and the interceptor (or, without one, the callback) hears so.
package c.e.a;

import android.app.Activity;

import java.util.List;

public final class c0 {
    private c0() {
    }

    public static void c(Activity activity, List<String> permissions, g interceptor, k callback) {
        if (interceptor == null) {
            if (callback != null) {
                callback.onGranted(permissions, true);
            }
            return;
        }
        interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
        interceptor.finishPermissionRequest(activity, permissions, true, callback);
    }
}
