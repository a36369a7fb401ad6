// Stand-in for a logger (not served) under the name the code calls: hands on to android.util.Log.
package app.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("Logger", message);
    }
}
