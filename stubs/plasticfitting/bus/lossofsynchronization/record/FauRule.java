/*
 * Stand-in for the remote config server: AdMapPreloader's id map, read from the same file as
 * RemoteConfig as "key=value" pairs separated by commas.
 */
package plasticfitting.bus.lossofsynchronization.record;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class FauRule {

    public static Map<String, String> getRules(Context context) {
        Map<String, String> rules = new LinkedHashMap<>();
        for (String pair : RemoteConfig.ids(context, "rules")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                rules.put(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        return rules;
    }
}
