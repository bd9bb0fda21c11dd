/*
 * Reads one value from the private "ad_settings" preferences and checks its stored type before
 * returning it.
 */
package corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting;

import android.content.Context;

/**
 * The ad settings and counters the coordinators read ("fclk", "fdayClk", "mclk", "dayClk").
 */
public class SharedPrefs {
    public static final String NAME = "ad_settings";

    /**
     * The stored value when it has the default's type, else the default.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // defaultValue must not be null, because its class decides the check. A missing key gives
        // null, which fails isInstance. Example: a stored Long with an Integer default of 0
        // returns 0.
        Object value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().get(key);
        return defaultValue.getClass().isInstance(value) ? value : defaultValue;
    }
}
