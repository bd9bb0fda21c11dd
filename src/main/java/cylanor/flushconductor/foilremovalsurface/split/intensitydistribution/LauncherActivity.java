/*
 * Forwards straight to eLourverActivit without showing anything of its own.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry, also the target of the home-screen shortcut. It opens the main screen and
 * finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, eLourverActivit.class));
        // Finishing here keeps this empty screen off the back stack, so back from the main screen
        // does not return to it.
        finish();
    }
}
