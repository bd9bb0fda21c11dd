/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.util.Log;

public class EventLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
