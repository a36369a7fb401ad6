// Stand-in for a map SDK's privacy-consent switch (not served): records in SharedPreferences
// whether the privacy notice was shown and whether the user agreed.
package app.privacy.consent.core;

import android.content.Context;

public final class PrivacyHelper {
    private static final String PREFS = "privacy_consent";

    private PrivacyHelper() {
    }

    public static void showPrivacy(Context context, boolean contains, boolean shown) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("contains", contains).putBoolean("shown", shown).apply();
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).apply();
    }
}
