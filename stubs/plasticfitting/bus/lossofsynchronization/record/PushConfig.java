/*
 * Stand-in for the remote config server: AdManager's part, read from the same file as
 * RemoteConfig.
 */
package plasticfitting.bus.lossofsynchronization.record;

import android.content.Context;

import java.util.List;

public class PushConfig {
    /**
     * Which queue AdManager tries first: 1 its own, anything else AdMapPreloader's.
     */
    public final int from;

    private PushConfig(int from) {
        this.from = from;
    }

    public static PushConfig getInstance(Context context) {
        return new PushConfig(RemoteConfig.prefs(context).getInt("from", 0));
    }

    public static List<String> getNids(Context context) {
        return RemoteConfig.ids(context, "nids");
    }
}
