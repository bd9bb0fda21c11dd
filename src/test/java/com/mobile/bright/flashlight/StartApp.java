/*
 * Follows the app's real launch path and makes no assertion: it fails only if some step throws.
 * The class started by LauncherActivity is looked up by name and built with the same intent. The
 * decor view tree is then walked depth-first to print one line per view, and drawn into an ARGB
 * bitmap that is saved as a PNG.
 */
package com.mobile.bright.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.LauncherActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: mvn -q test -Dtest=StartApp. Launches LauncherActivity, follows
 * the intent it starts to the main screen, prints that screen's views and writes
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("LauncherActivity started " + next.getComponent().getClassName());
        // asSubclass throws ClassCastException if the started component is not an Activity.
        // Passing next lets the screen see the launcher's extras.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = main.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, which would happen if setup had not laid the window out. Drawing produces real
        // pixels only because the class runs in NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and FileOutputStream throws
        // if target does not exist there. For PNG the quality argument of 100 is ignored because
        // the format is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    private static void print(View view, String indent) {
        // Views without an id print "-". getResourceEntryName throws Resources.NotFoundException
        // for an id that has no resource entry, such as one generated at runtime.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        // Any visibility that is neither VISIBLE nor GONE is reported as invisible.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + " " + visibility + (view.isSelected() ? " selected" : ""));
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces of indent. Non-group views end the recursion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
