// Stand-in for a permissions library (not served) under its lib.permission.core names: builds a
// request and runs it through c.e.a.j0, which asks the system for the permissions not yet granted.
package lib.permission.core;

import android.content.Context;

import c.e.a.g;
import c.e.a.j0;

public final class JPermission {
    private final j0 request;

    private JPermission(Context context) {
        request = j0.k(context);
    }

    public static JPermission with(Context context) {
        return new JPermission(context);
    }

    public JPermission permission(String permission) {
        request.h(permission);
        return this;
    }

    /** Sets the interceptor that explains the request while it runs. */
    public JPermission rationale(g interceptor) {
        request.c(interceptor);
        return this;
    }

    /** Runs the request. */
    public void listener(PermissionCallback callback) {
        request.i(callback);
    }
}
