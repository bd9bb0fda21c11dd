/*
 * Drives the settings screen (ShortcutActivity) the way a user reaches it, by clicking a button on
 * the main screen, and then checks what each control does. The checks cover the selection state of
 * views, the values written to PreferenceStore, which activity a click starts, and whether a close
 * button finishes its screen. openSettings is the shared entry path for every test. setUp first
 * calls TestSupport.reset, so that toggles stored by an earlier test cannot leak into the next
 * one. The shortcut test also finds the callback PendingIntent the app registered and delivers its
 * intent by hand.
 */
package com.mobile.bright.flashlight;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.FaultsActivity;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.LauncherActivity;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.PermutationActivity;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.ShortcutActivity;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.eLourverActivit;
import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;
import solarradiation.integralswitch.printedwiringboard.strayinductances.selfballastedfluorescent.ShortcutIconReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
    }

    /**
     * Robolectric records a started activity but does not launch it. The intent the click produced
     * is therefore read back, checked, and used to build ShortcutActivity through its full
     * lifecycle, so any extras on it reach the screen.
     */
    private ShortcutActivity openSettings() {
        Activity main = Robolectric.buildActivity(eLourverActivit.class).setup().get();
        main.findViewById(R.id.candelacd_ol).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // If the click started nothing, getNextStartedActivity returns null and this line fails
        // with a NullPointerException rather than an assertion message.
        assertEquals(ShortcutActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(ShortcutActivity.class, settings).setup().get();
    }

    @Test
    public void soundToggleIsStoredAndCloseLeaves() {
        ShortcutActivity settings = openSettings();
        // The starting state is the label text in_bitprintedbo and laminat selected. The toggle
        // assertions below depend on this default.
        assertEquals(app.getString(R.string.in_bitprintedbo), ((TextView) settings.findViewById(R.id.scanfilling)).getText().toString());
        assertTrue(settings.findViewById(R.id.laminat).isSelected());

        settings.findViewById(R.id.in_drivefil).performClick();
        assertFalse(settings.findViewById(R.id.laminat).isSelected());
        // Each getBoolean passes a default opposite to the value expected, true here and false
        // after the second click. An assertion can therefore only pass if the click really wrote
        // wideAngleLuminaireUp, not by falling back to the default.
        assertFalse(PreferenceStore.getInstance(app).getBoolean("wideAngleLuminaireUp", true));
        settings.findViewById(R.id.in_drivefil).performClick();
        assertTrue(PreferenceStore.getInstance(app).getBoolean("wideAngleLuminaireUp", false));

        settings.findViewById(R.id.carlamp_clos).performClick();
        // isFinishing reports true once finish() has been called, so this proves the close button
        // ends the screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void addShortcutPinsLauncherAndCallbackTellsUser() throws Exception {
        ShortcutActivity settings = openSettings();
        settings.findViewById(R.id.predominantaxis).performClick();

        // get(0) throws if the click pinned nothing. That gives a clear failure when
        // requestPinShortcut was never reached.
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(app.getPackageName(), pinned.getId());
        assertEquals(LauncherActivity.class.getName(), pinned.getIntent().getComponent().getClassName());

        // the launcher fires the callback once the pin is accepted
        PendingIntent callback = PendingIntent.getBroadcast(app, 0, new Intent(app, ShortcutIconReceiver.class), PendingIntent.FLAG_NO_CREATE);
        Intent fired = shadowOf(callback).getSavedIntent();
        // getReceiverInfo throws NameNotFoundException when ShortcutIconReceiver is not declared
        // in the manifest. This line therefore checks the declaration, not just the class.
        app.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        // onReceive runs synchronously here, so the toast already exists when the next line reads
        // it.
        new ShortcutIconReceiver().onReceive(app, fired);
        assertEquals(app.getString(R.string.shortcut_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faultsScreenOpensAndCloses() {
        ShortcutActivity settings = openSettings();
        settings.findViewById(R.id.slop).performClick();
        // Like openSettings, the started intent is read and used to build the screen by hand.
        Intent faults = shadowOf(settings).getNextStartedActivity();
        assertEquals(FaultsActivity.class.getName(), faults.getComponent().getClassName());

        FaultsActivity screen = Robolectric.buildActivity(FaultsActivity.class, faults).setup().get();
        screen.findViewById(R.id.carlamp_clos).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailScreenStoresLightingToggle() {
        ShortcutActivity settings = openSettings();
        settings.findViewById(R.id.supportedhole_a).performClick();
        Intent detail = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermutationActivity.class.getName(), detail.getComponent().getClassName());

        PermutationActivity screen = Robolectric.buildActivity(PermutationActivity.class, detail).setup().get();
        TextView status = screen.findViewById(R.id.normal_coremate);
        // The detail screen starts with weftyar selected and the status text set to projector.
        assertTrue(screen.findViewById(R.id.weftyar).isSelected());
        assertEquals(app.getString(R.string.projector), status.getText().toString());

        screen.findViewById(R.id.weftyar).performClick();
        assertFalse(screen.findViewById(R.id.weftyar).isSelected());
        assertEquals(app.getString(R.string.tertightluminai), status.getText().toString());
        // The default true means this can only pass if the click stored false for
        // inspectionLighting.
        assertFalse(PreferenceStore.getInstance(app).getBoolean("inspectionLighting", true));

        screen.findViewById(R.id.carlamp_clos).performClick();
        assertTrue(screen.isFinishing());
    }
}
