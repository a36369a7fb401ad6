// Stand-in for the Umeng analytics SDK (not served): an analytics service is not rebuilt here, so
// starting it and each event are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    /** Whether the app has started analytics (after the user agreed to the privacy terms). */
    public static boolean started;

    private MobclickAgent() {
    }

    public static void init(Context context) {
        started = true;
        Log.i("MobclickAgent", "analytics started for " + context.getPackageName());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Log.i("MobclickAgent", "event " + eventId + " " + attributes);
    }
}
