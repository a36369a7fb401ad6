// Stand-in for a permissions library the code calls under obfuscated names (not served): the
// interceptor that a request runs through, from launch to finish.
package c.e.a;

import android.app.Activity;

import java.util.List;

public interface g {
    /** Starts the request, normally through c0.c. */
    void launchPermissionRequest(Activity activity, List<String> permissions, k callback);

    void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> granted,
                                  boolean allGranted, k callback);

    void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> denied,
                                 boolean never, k callback);

    void finishPermissionRequest(Activity activity, List<String> permissions, boolean allGranted, k callback);
}
