/*
 * Static access to a single window's screenBrightness attribute.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Reads and sets the screen brightness of one activity's window (0 to 1, or -1 for the system
 * value).
 */
public class BrightnessHelper {

	public static float getBrightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		// Changing the returned LayoutParams has no effect by itself; setAttributes hands them
		// back so the window applies the new brightness.
		activity.getWindow().setAttributes(params);
	}
}
