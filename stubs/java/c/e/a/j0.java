// Stand-in for a permissions library the code calls under obfuscated names (not served): the entry
// point. with(...) builds a request (k, l), h adds a permission, c sets the interceptor and i runs
// it (asked of the system, see c0). The checks answer from the Context's checkSelfPermission.
package c.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class j0 {
    /** Permissions granted through a settings page of their own, not a runtime dialog. */
    private static final List<String> SPECIAL = Arrays.asList(
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.SCHEDULE_EXACT_ALARM");

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private g interceptor;

    private j0(Context context) {
        this.context = context;
    }

    /** A request made for an activity. */
    public static j0 k(Context context) {
        return new j0(context);
    }

    /** A request made for a fragment's activity. */
    public static j0 l(Fragment fragment) {
        return new j0(fragment.getActivity());
    }

    public j0 h(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public j0 c(g interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void i(k callback) {
        List<String> asked = new ArrayList<>(permissions);
        if (interceptor != null) {
            interceptor.launchPermissionRequest((Activity) context, asked, callback);
        } else {
            c0.c((Activity) context, asked, null, callback);
        }
    }

    /** The permissions of the list that are not granted. */
    public static List<String> a(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!f(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean f(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean g(String permission) {
        return SPECIAL.contains(permission);
    }

    /**
     * Opens the app's settings page for the permissions; on return the callback hears whether they
     * are granted now.
     */
    public static void j(Activity activity, List<String> permissions, l callback) {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        c0.once(activity, new ActivityResultContracts.StartActivityForResult(), settings, result -> {
            if (callback == null) {
                return;
            }
            if (a(activity, permissions).isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }
}
