/*
 * Stand-in for the analytics service: an event is recorded on android.util.Log.
 */
package analytics.event.log.core;

import android.content.Context;
import android.util.Log;

public class AnalyticsLogger {
    public static final String TAG = "AnalyticsLogger";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
