// Stand-in for the 7moor customer-service SDK (not served): there is no chat service here, so
// starting the chat only records whom it was started for and writes it to the log.
package com.m7.imkfsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class YkfSdkUtils {
    private static final String TAG = "YkfSdkUtils";
    private static final YkfSdkUtils INSTANCE = new YkfSdkUtils();

    /** The userId the chat was last started for, null before. */
    public String chatUser;

    private YkfSdkUtils() {
    }

    public static YkfSdkUtils getInstance() {
        return INSTANCE;
    }

    public void initKfHelper(Activity activity, Context application) {
        Log.i(TAG, "customer service helper ready for " + activity.getClass().getSimpleName());
    }

    /** Starts the chat for a user, shown under name and known by userId. */
    public void initSdk(String name, String userId) {
        chatUser = userId;
        Log.i(TAG, "customer service chat started for " + name + " (" + userId + ")");
    }
}
