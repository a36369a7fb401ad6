// Stand-in for a trace logger (not served) under the name the code calls: hands on to
// android.util.Log.
package common.trace;

import android.util.Log;

public final class TraceLog {
    private TraceLog() {
    }

    public static void record(String message) {
        Log.d("TraceLog", message);
    }
}
