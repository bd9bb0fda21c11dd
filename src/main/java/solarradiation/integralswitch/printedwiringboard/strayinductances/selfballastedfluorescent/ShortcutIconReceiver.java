/*
 * Shows a short shortcut_added toast when a broadcast reaches it.
 */
package solarradiation.integralswitch.printedwiringboard.strayinductances.selfballastedfluorescent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mobile.bright.flashlight.R;

/**
 * Called back by the launcher once it has pinned the shortcut.
 */
public class ShortcutIconReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so any broadcast delivered here shows the same toast.
        Toast.makeText(context, R.string.shortcut_added, Toast.LENGTH_SHORT).show();
    }
}
