// Stand-in for a permissions library (not served) under its lib.permission.core names: the
// callback's default reaction to a denial, handed on to c.e.a.j.
package lib.permission.core;

import c.e.a.j;

import java.util.List;

public final class PermissionCallbackDefaults {
    private PermissionCallbackDefaults() {
    }

    public static void handleDenied(PermissionCallback callback, List<String> permissions, boolean never) {
        j.a(callback, permissions, never);
    }
}
