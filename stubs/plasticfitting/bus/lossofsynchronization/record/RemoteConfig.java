/*
 * Stand-in for the remote config server: the values it would send are read from the app's
 * SharedPreferences file "remote_config" (see the README for the keys). Nothing stored means no
 * ids, and then no ad loads.
 */
package plasticfitting.bus.lossofsynchronization.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteConfig {
    public static final String NAME = "remote_config";

    /**
     * Which queue RequestQueueManager tries first: 1 its own, anything else AdPreloader's.
     */
    public final int source;

    private RemoteConfig(int source) {
        this.source = source;
    }

    public static RemoteConfig getInstance(Context context) {
        return new RemoteConfig(prefs(context).getInt("source", 0));
    }

    public static List<String> getPlacementIds(Context context) {
        return ids(context, "placement_ids");
    }

    public static List<String> getInternalIdList(Context context) {
        return ids(context, "internal_ids");
    }

    public static List<String> getFallbackIds(Context context) {
        return ids(context, "fallback_ids");
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A comma-separated list; an empty or missing value is an empty list.
     */
    static List<String> ids(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
