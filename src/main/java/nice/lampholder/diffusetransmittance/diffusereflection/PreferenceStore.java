/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with helpers to
 * write and read boolean flags. Every write goes through the single editor created in the
 * constructor and is committed synchronously.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	static volatile PreferenceStore instance;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("parchmentLampLightCasesLayer", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static PreferenceStore getInstance(Context context) {
		// Double-checked locking: the volatile field lets other threads see a fully built
		// instance, and holding the application context keeps no activity alive.
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				if (instance == null)
					instance = new PreferenceStore(context.getApplicationContext());
			}
		}
		return instance;
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit writes to storage on the calling thread and blocks until it finishes.
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = false;
		if (preferences != null) {
			value = preferences.getBoolean(key, defaultValue);
		}
		return value;
	}

	public void putBooleanIfReady(String key, boolean value) {
		if (editor != null) {
			putBoolean(key, value);
		}
	}
}
