/*
 * Static helpers that check whether an active network is connected and read today's count from a
 * stored per-day counter.
 */
package tracklinelamplight.reflectedglobal.warpwise.dominantpole;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceStateChecker {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A stored count reads "day:count", e.g. "2026-12-15:2". It counts only on that day; another
     * day, an empty or an unreadable value gives 0.
     */
    public static int countForToday(String stored) {
        // Locale.US keeps the date text in ASCII digits. The default time zone decides which day
        // counts as today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (stored == null || !stored.startsWith(today + ":")) {
            return 0;
        }
        try {
            // The date text is ten characters long, so the count starts at index 11, after the
            // colon. An empty count throws here and gives 0.
            return Integer.parseInt(stored.substring(today.length() + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
