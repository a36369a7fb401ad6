// Stand-in for a logger the code calls under an obfuscated name (not served): hands on to
// android.util.Log.
package c.d;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void K(String message) {
        Log.i("Face", message);
    }

    public static void l(String message) {
        Log.d("Face", message);
    }
}
