// Stand-in for a logger the code calls under an obfuscated name (not served): hands on to
// android.util.Log.
package c.f.a;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Logs an error message. */
    public static void b(String message) {
        Log.e("Face", message);
    }
}
