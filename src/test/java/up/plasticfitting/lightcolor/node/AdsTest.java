/*
 * Runs the ad coordinators against the stubbed SDK and config. config and store write
 * SharedPreferences files that the stubs read. load runs the main screen's AdLoader with a
 * listener that records every callback in told and shows each loaded ad. The stub ads fill
 * synchronously inside fill(), so the results are present as soon as load returns. Tests read the
 * coordinators' static queues directly, log checks go through ShadowLog, and SystemClock is
 * shadowed for expiry.
 */
package up.plasticfitting.lightcolor.node;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mobile.bright.flashlight.R;
import com.mobile.bright.flashlight.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.event.log.core.AnalyticsLogger;
import corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting.SharedPrefs;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.eLourverActivit;
import directsolarradiation.diamondpad.holder.AdListener;
import directsolarradiation.diamondpad.holder.AdLoader;
import enter.conductorside.basismaterial.printedboard.voltagesecondproduct.InterstitialAdLoader;
import enter.conductorside.basismaterial.printedboard.voltagesecondproduct.NativeAdLoader;
import plasticfitting.bus.lossofsynchronization.record.RemoteConfig;
import refractor.acrylicfitting.definitesequence.opaquer.BacktrackSolver;
import soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.InterstitialLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    /** What the main screen's AdLoader hands its listener; a loaded ad is shown, as the main screen does. */
    private final List<String> told = new ArrayList<>();
    /**
     * Ads in the order they were loaded, so index 0 is the first load's ad.
     */
    private final List<AdUnit> ads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
    }

    private void config(String... pairs) {
        store(RemoteConfig.NAME, pairs);
    }

    private void store(String file, String... pairs) {
        // clear() empties the file first, so every call replaces it rather than merging. For
        // example, after config("placement_ids", "p1", "source", "1") the nids key from an earlier
        // call is gone. commit writes synchronously, so the next load sees the values.
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < pairs.length; i += 2) {
            // A value of digits, optionally negative, is stored as an int, as "2" for fclk is.
            // Anything else, such as "p1,p2", is stored as a string. An odd number of arguments
            // throws ArrayIndexOutOfBoundsException.
            if (pairs[i + 1].matches("-?\\d+")) {
                editor.putInt(pairs[i], Integer.parseInt(pairs[i + 1]));
            } else {
                editor.putString(pairs[i], pairs[i + 1]);
            }
        }
        editor.commit();
    }

    private void load() {
        // This is the imported directsolarradiation AdLoader, not the xenonlamp stub of the same
        // simple name.
        AdLoader loader = new AdLoader(app);
        loader.setListener(new AdListener() {
            @Override
            public void onAdLoaded(AdUnit ad) {
                told.add("loaded");
                ads.add(ad);
                // Showing from the callback mirrors the main screen, and it is what produces the
                // "shown" entry.
                ad.show();
            }

            @Override
            public void onAdFailed() {
                told.add("failed");
            }

            @Override
            public void onAdClicked() {
                told.add("clicked");
            }

            @Override
            public void onAdImpression() {
                told.add("shown");
            }

            @Override
            public void onAdClosed() {
                told.add("closed");
            }
        });
        loader.load();
    }

    private static String day(int offset) {
        // 86400000 ms is one day, so day(-1) gives yesterday's date as yyyy-MM-dd in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void mainScreenAdLoaderGetsOneAdAndShowsIt() {
        config("placement_ids", "p1,p2", "internal_ids", "i1", "nids", "n1", "source", "1");
        load();
        assertEquals(List.of("loaded", "shown"), told);
        assertTrue(ads.get(0) instanceof NativeAdLoader);
        // shown: out of the queue
        assertFalse(RequestQueueManager.pendingTasks.contains(ads.get(0)));
    }

    @Test
    public void eachCoordinatorServesAdsFromItsOwnIds() throws Exception {
        // Each config row pairs by index with the class expected to serve it. The row's first key
        // serves as the assertion message.
        String[][] configs = {{"placement_ids", "p1", "source", "1"}, {"internal_ids", "i1"}, {"nids", "n1", "from", "1"}, {"rules", "k1=v1"}};
        Class<?>[] served = {NativeAdLoader.class, InterstitialAdLoader.class,
                soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.AdLoader.class, InterstitialLoader.class};
        for (int i = 0; i < configs.length; i++) {
            // Each load leaves ads in the static queues, so every case resets first.
            TestSupport.reset();
            ads.clear();
            config(configs[i]);
            load();
            assertEquals(configs[i][0], 1, ads.size());
            assertEquals(served[i], ads.get(0).getClass());
        }
    }

    @Test
    public void dailyCapsCountOnlyTodaysClicks() {
        config("placement_ids", "p1", "source", "1");
        store(SharedPrefs.NAME, "fclk", "2", "fdayClk", day(0) + ":2");
        load();
        assertEquals(List.of("failed"), told);
        // A cap hit is also logged, and this checks that event as the first entry for the
        // analytics tag.
        assertEquals("20081", ShadowLog.getLogsForTag(AnalyticsLogger.TAG).get(0).msg);

        // Each of these stays below the cap of 2: yesterday's 5 no longer counts, today's 1 is
        // under, and an unreadable count or an empty value does not block.
        String[] belowCap = {day(-1) + ":5", day(0) + ":1", day(0) + ":x", ""};
        for (String count : belowCap) {
            told.clear();
            store(SharedPrefs.NAME, "fclk", "2", "fdayClk", count);
            load();
            assertEquals(count, List.of("loaded", "shown"), told);
        }

        // AdManager's cap: mclk, default 1
        config("nids", "n1", "from", "1");
        // Writing the config replaced the file and dropped placement_ids, so only AdManager's path
        // loads. Today's 1 already reaches its cap.
        store(SharedPrefs.NAME, "dayClk", day(0) + ":1");
        told.clear();
        load();
        assertEquals(List.of("failed"), told);
    }

    @Test
    public void erroridOrNoNetworkLoadsNothing() {
        config("placement_ids", "p1,errorid", "source", "1", "nids", "n1,errorid", "from", "1");
        load();
        // An errorid anywhere makes load report nothing at all, not even "failed", and queue
        // nothing.
        assertEquals(List.of(), told);
        assertTrue(RequestQueueManager.pendingTasks.isEmpty());

        config("placement_ids", "p1", "source", "1");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The config was just rewritten without errorid, so here only the missing network stops
        // the load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        load();
        assertEquals(List.of(), told);
    }

    @Test
    public void queuedAdIsServedThenRefilledAndDroppedAfterAnHour() {
        config("placement_ids", "p1,p2", "source", "1");
        load();
        // The test does not check which of p1 and p2 came first, only that the queued ad uses the
        // other one.
        String first = ((NativeAdLoader) ads.get(0)).placementId;
        // ten seconds on, the queue fills with the other id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, RequestQueueManager.pendingTasks.size());
        NativeAdLoader queued = RequestQueueManager.pendingTasks.get(0);
        assertFalse(first.equals(queued.placementId));

        load();
        assertSame(queued, ads.get(1));
        // Serving the queued ad triggers a refill, which queues the first id again.
        assertEquals(1, RequestQueueManager.pendingTasks.size());
        assertEquals(first, RequestQueueManager.pendingTasks.get(0).placementId);

        // ShadowSystemClock moves elapsedRealtime forward. The stub's isFresh turns false after
        // one hour, so at 61 minutes the queued ad is stale.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        assertTrue(RequestQueueManager.getInstance(app).isPendingEmpty());
    }

    @Test
    public void mainScreenActionLogsItsEvent() {
        Activity main = Robolectric.buildActivity(eLourverActivit.class).setup().get();
        // Logs from activity setup are cleared, so get(0) is the click's event. The stub writes it
        // as the event, a space, then the parameter.
        ShadowLog.clear();
        main.findViewById(R.id.candelacd_ol).performClick();
        assertEquals("log_event_001 Param_Light_Content:streetLampLightDowniEncode", ShadowLog.getLogsForTag(BacktrackSolver.TAG).get(0).msg);
    }
}
