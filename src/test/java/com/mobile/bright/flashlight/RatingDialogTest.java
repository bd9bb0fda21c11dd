/*
 * Robolectric tests of RatingDialog shown over a laneEnteraActiv host. The dialog holds a
 * five-star CoreCarrierFoil, its rate button closes it and opens the app's store listing, its
 * later button only closes it, and the star bar reports each rating change.
 */
package com.mobile.bright.flashlight;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import close.luminance.outdoorlamplight.laminousenvironment.config.CoreCarrierFoil;
import forwords.strand.buriedresistanceboard.kelvinconnection.proxy.RatingDialog;
import low.bulletpad.s.laneEnteraActiv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(laneEnteraActiv.class).setup().get();
    }

    @Test
    public void rateOpensStoreListing() {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        CoreCarrierFoil stars = dialog.findViewById(R.id.breakawayplanel);
        assertEquals(5, stars.getNumStars());

        // oneshots acts as the rate button: the dialog closes, and a VIEW intent for this
        // package's market URI goes to the com.android.vending package.
        dialog.findViewById(R.id.oneshots).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mobile.bright.flashlight", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void laterOnlyDismisses() {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        // visualadaptati closes the dialog without starting any activity.
        dialog.findViewById(R.id.visualadaptati).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void starsTellListenerOfEachChange() {
        // The bar is built with null attributes, outside any dialog. Setting the rating in code
        // notifies the listener too, once per change and in order.
        CoreCarrierFoil stars = new CoreCarrierFoil(activity, null);
        List<Float> told = new ArrayList<>();
        stars.setOnRatingChangeListener(told::add);
        stars.setRating(4);
        stars.setRating(2);
        assertEquals(List.of(4f, 2f), told);
    }
}
