// Stand-in for a permissions library the code calls under obfuscated names (not served): holds the
// default reaction of a permission callback to a denial.
package c.e.a;

import android.util.Log;

import java.util.List;

public final class j {
    private j() {
    }

    /** The default onDenied: the denial is only logged. */
    public static void a(k callback, List<String> permissions, boolean never) {
        Log.i("Permissions", "denied " + permissions + (never ? " for good" : ""));
    }
}
