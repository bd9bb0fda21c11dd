/*
 * Robolectric tests that drive the main screen, eLourverActivit, through its buttons, permission
 * results, back presses and lifecycle. They check the torch through TestSupport.torchOn, along
 * with view visibility and window brightness. Most tests store the auto-start flag off first, so
 * any torch change comes from the action under test. Timed modes are stepped with idle, which
 * advances the main looper's clock. Camera permission is denied or granted on the shadow
 * application, and the tests deliver permission results by calling onRequestPermissionsResult
 * themselves.
 */
package com.mobile.bright.flashlight;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.LauncherActivity;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.eLourverActivit;
import forwords.strand.buriedresistanceboard.kelvinconnection.proxy.DateDialog;
import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;
import nice.lampholder.diffusetransmittance.diffusereflection.TorchController;

import static com.mobile.bright.flashlight.TestSupport.torchOn;
import static com.mobile.bright.flashlight.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 360dp by 640dp xhdpi device unless a method overrides the qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private Application app;
    private CameraManager cameras;

    @Before
    public void setUp() throws Exception {
        // Each test gets its Application and CameraManager from TestSupport after the reset.
        app = TestSupport.reset();
        cameras = TestSupport.cameras();
    }

    private void refuseCamera() {
        // Robolectric then reports CAMERA as not granted until grantPermissions is called on the
        // same shadow.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
    }

    private eLourverActivit open() {
        // setup() runs create, start, resume and makes the activity visible, so work done at
        // launch, such as the torch auto-start, has already happened.
        return Robolectric.buildActivity(eLourverActivit.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time; idle(0) runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static float brightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** Stops the torch from coming on at launch. */
    private void noAutoStart() {
        // With this value stored false, launching leaves the torch off, as
        // launchLeavesTorchOffWhenAutoStartIsStoredOff checks.
        PreferenceStore.getInstance(app).putBoolean("scalingFactorClient", false);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void launcherOpensMainScreenRescaledTo360dp() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Pops the intent the launcher started and reuses it to build the main screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(eLourverActivit.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity main = Robolectric.buildActivity(eLourverActivit.class, next).setup().get();
        assertTrue(main.findViewById(R.id.from_workingpla).isShown());
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // 1233 px: density 3.425, not the 3 of an integer division
        assertEquals(360f, metrics.widthPixels / metrics.density, 0.5f);
        // Checks that the rescaled density reaches the application's resources too, not only the
        // activity's.
        assertEquals(metrics.density, app.getResources().getDisplayMetrics().density, 0f);
    }

    @Test
    public void launchTurnsTorchOnOnceCameraIsAllowed() {
        eLourverActivit main = open();
        assertTrue(torchOn(cameras));
        // The torch is on straight after setup, and the power button shows the on state through
        // isSelected.
        assertTrue(main.findViewById(R.id.from_workingpla).isSelected());
    }

    @Test
    public void launchAsksForCameraThenTurnsTorchOn() {
        refuseCamera();
        eLourverActivit main = open();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Code 100 marks the request made at launch. The power button uses 200, as
        // cameraRefusedForGoodOpensDialogLeadingToAppSettings shows.
        assertEquals(100, request.requestCode);
        assertFalse(torchOn(cameras));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver permission results itself, so the test grants the
        // permission and then calls the callback directly.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(torchOn(cameras));
    }

    @Test
    public void launchLeavesTorchOffWhenAutoStartIsStoredOff() {
        noAutoStart();
        open();
        assertFalse(torchOn(cameras));
    }

    @Test
    public void powerButtonTogglesTorchWithClickSound() throws Exception {
        eLourverActivit main = open();
        View power = main.findViewById(R.id.from_workingpla);
        // clickSound is private, so reflection fetches the SoundPool in order to inspect which
        // sounds were played.
        Field sound = eLourverActivit.class.getDeclaredField("clickSound");
        sound.setAccessible(true);
        SoundPool clickSound = (SoundPool) sound.get(main);

        power.performClick();
        // Auto-start turned the torch on at launch, so this first click turns it off.
        waitFor(() -> !torchOn(cameras));
        assertFalse(torchOn(cameras));
        assertFalse(power.isSelected());
        assertTrue(shadowOf(clickSound).wasResourcePlayed(R.raw.breake));

        // Clearing the log makes the first BacktrackSolver entry belong to the second click.
        ShadowLog.clear();
        power.performClick();
        assertTrue(torchOn(cameras));
        assertTrue(power.isSelected());
        assertTrue(ShadowLog.getLogsForTag("BacktrackSolver").get(0).msg.startsWith("log_event_010"));

        // the sound setting off: no click
        shadowOf(clickSound).clearPlayed();
        PreferenceStore.getInstance(app).putBoolean("wideAngleLuminaireUp", false);
        // The third click still toggles the torch, but only the sound is checked, and clearPlayed
        // has already dropped the earlier plays.
        power.performClick();
        assertFalse(shadowOf(clickSound).wasResourcePlayed(R.raw.breake));
    }

    @Test
    public void sosBlinksUntilPressedAgain() throws Exception {
        noAutoStart();
        eLourverActivit main = open();
        View sos = main.findViewById(R.id.ard_luminousint);

        sos.performClick();
        // idle(0) runs any step already posted before the first check.
        idle(0);
        assertTrue(sos.isSelected());
        assertTrue(torchOn(cameras));
        // Each SOS phase lasts 446 ms: on at once, off after 446, and on again after another 446.
        idle(446);
        waitFor(() -> !torchOn(cameras));
        assertFalse(torchOn(cameras));
        idle(446);
        assertTrue(torchOn(cameras));

        sos.performClick();
        waitFor(() -> !torchOn(cameras));
        assertFalse(sos.isSelected());
        // Mode is 0 after the second press, and idling 20 seconds shows that no blink step is
        // still scheduled.
        assertEquals(0, TorchController.getInstance().mode);
        idle(20000);
        assertFalse(torchOn(cameras));
    }

    @Test
    public void screenLightFillsScreenUntilBack() {
        noAutoStart();
        eLourverActivit main = open();
        View light = main.findViewById(R.id.corativelampd_v);
        float before = brightness(main);

        main.findViewById(R.id.tertightluminai).performClick();
        idle(0);
        assertTrue(light.isShown());
        // The light view spans the full decor width, and the window is forced to full brightness.
        assertEquals(main.getWindow().getDecorView().getWidth(), light.getWidth());
        assertEquals(1f, brightness(main), 0f);

        // The mode consumes the back press: the light hides, the earlier brightness returns and
        // the screen stays open.
        main.onBackPressed();
        assertEquals(View.GONE, light.getVisibility());
        assertEquals(before, brightness(main), 0f);
        assertFalse(main.isFinishing());
    }

    @Test
    public void strobeAlternatesEverySecondUntilBack() {
        noAutoStart();
        eLourverActivit main = open();
        View popup = main.findViewById(R.id.pecifiedintheel);
        View left = main.findViewById(R.id.rge_scotopicvis);
        View right = main.findViewById(R.id.reactanc);
        float before = brightness(main);

        main.findViewById(R.id.beatfrequenc).performClick();
        // The strobe popup starts with the left view shown; after 1000 ms the two views have
        // swapped visibility.
        assertTrue(popup.isShown());
        assertEquals(1f, brightness(main), 0f);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        idle(1000);
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // Back closes the popup and restores the brightness read before it opened.
        main.onBackPressed();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(before, brightness(main), 0f);
    }

    @Test
    public void blinkOverlayAlternatesUntilBack() {
        noAutoStart();
        eLourverActivit main = open();
        View overlay = main.findViewById(R.id.rphouspolymer_l);
        View blink = main.findViewById(R.id.ter_timingresis);
        View glow = main.findViewById(R.id.groundplane_nic);
        float before = brightness(main);

        main.findViewById(R.id.ac).performClick();
        // The overlay opens in the blink phase with the glow hidden, and the blink view is already
        // hidden after the first 100 ms tick.
        assertTrue(overlay.isShown());
        assertTrue(blink.isShown());
        assertFalse(glow.isShown());
        idle(100);
        assertFalse(blink.isShown());
        // six ticks of blink, then the glow phase
        for (int tick = 0; tick < 5; tick++) {
            // With the first idle these make six 100 ms ticks, 600 ms in all, after which the glow
            // view shows instead.
            idle(100);
        }
        assertFalse(blink.isShown());
        assertTrue(glow.isShown());

        main.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(before, brightness(main), 0f);
    }

    @Test
    public void cameraRefusedForGoodOpensDialogLeadingToAppSettings() {
        refuseCamera();
        noAutoStart();
        eLourverActivit main = open();
        String[] permissions = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        main.findViewById(R.id.from_workingpla).performClick();
        // Clicking power while the camera is refused requests it with code 200.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        // the first refusal only records that the user was asked
        main.onRequestPermissionsResult(200, permissions, denied);
        // No dialog appears after one refusal; the second refusal under the same code opens the
        // DateDialog.
        assertNull(ShadowDialog.getLatestDialog());
        main.onRequestPermissionsResult(200, permissions, denied);
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.applyLabel();

        dialog.findViewById(R.id.colourappearanc).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's button dismisses it and opens this app's details page in system settings,
        // for a result under the same code 200.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.mobile.bright.flashlight", settings.intent.getDataString());
        assertEquals(200, settings.requestCode);

        // back from the settings page with the permission granted there
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The settings page returns RESULT_CANCELED, yet the torch comes on, so the screen checks
        // the permission again rather than the result code.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(torchOn(cameras));
    }

    @Test
    public void leavingForegroundStopsSosOnlyWhenStoredSo() {
        noAutoStart();
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The ActivityManager shadow now reports the app's process as cached, that is, not in the
        // foreground.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        TorchController torch = TorchController.getInstance();

        // start sets mode 1, so each stop below can be seen to end it or not.
        torch.start();
        // Each step builds a new screen and takes it through pause and stop, which is when the
        // torch is kept or stopped.
        Robolectric.buildActivity(eLourverActivit.class).setup().pause().stop();
        assertEquals("flag unset: keeps running", 1, torch.mode);

        // With this value stored false, the outcome depends on process importance; while it was
        // unset, SOS kept running even though the process was cached.
        PreferenceStore.getInstance(app).putBoolean("freedTravelingSalesmanProblempMode", false);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        Robolectric.buildActivity(eLourverActivit.class).setup().pause().stop();
        assertEquals("still in the foreground: keeps running", 1, torch.mode);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        Robolectric.buildActivity(eLourverActivit.class).setup().pause().stop();
        // With the value false and the process cached, stopping the screen sets the torch mode
        // back to 0.
        assertEquals(0, torch.mode);
    }
}
