// Stand-in for the Umeng analytics SDK (not served): an analytics service is not rebuilt here, so
// each event is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Log.i("MobclickAgent", "event " + eventId + " " + attributes);
    }
}
