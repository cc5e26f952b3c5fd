// Stand-in for the app's statistics (log) service, which can't be had here: it writes each
// event to the Android log instead of reporting it.
package com.single.mod.core.statistics;

import android.util.Log;

public final class SlsLogBridge {

    public static final String TAG = "SlsLogBridge";

    private SlsLogBridge() {
    }

    public static void logPrivacyDisplayPolicyPopup() {
        Log.i(TAG, "event: privacy policy popup displayed");
    }

}
