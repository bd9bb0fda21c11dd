/*
 * Stand-in for the analytics service: an event with its parameter is recorded on
 * android.util.Log.
 */
package refractor.acrylicfitting.definitesequence.opaquer;

import android.content.Context;
import android.util.Log;

public class BacktrackSolver {
    public static final String TAG = "BacktrackSolver";

    public static void logEvent(Context context, String category, String param, String event) {
        Log.i(TAG, event + " " + param);
    }
}
