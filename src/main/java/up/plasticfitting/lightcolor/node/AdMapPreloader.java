/*
 * Keeps a process-wide queue of interstitial loaders built from a key-to-value rule map, and hands
 * them out on request. requestAd checks the network and a daily cap. takeAdFromPending then pops
 * the first still-fresh loader, or starts a direct load through fetchAd when none is left. Each
 * handout or direct load triggers preload, which gathers keys not already queued and loads them
 * one at a time, each callback starting the next. A busy flag keeps preload runs from overlapping;
 * it is cleared when the chain ends or by a delayed main-thread message after six minutes.
 */
package up.plasticfitting.lightcolor.node;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import analytics.event.log.core.AnalyticsLogger;
import corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting.SharedPrefs;
import plasticfitting.bus.lossofsynchronization.record.FauRule;
import soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.InterstitialLoader;
import tracklinelamplight.reflectedglobal.warpwise.dominantpole.DeviceStateChecker;

public class AdMapPreloader {
    /**
     * Shared by every instance; single calls are atomic, and compound check-then-act sequences
     * below also lock the list itself.
     */
    static final List<InterstitialLoader> pendingAds = Collections.synchronizedList(new LinkedList<>());
    /**
     * Set by initInstance, first to its argument and then to the singleton.
     */
    static AdMapPreloader current;
    private static volatile AdMapPreloader instance = null;
    /**
     * Read by discardAd; when true, preloadDefault runs before the discard.
     */
    static boolean preloadEnabled = false;
    /**
     * True while a preload chain is running; preload returns early while it is set.
     */
    private boolean busy;

    AdUnit currentAd;
    // Message 20 ends the busy window of a preload run.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 20) {
                busy = false;
            }
        }
    };
    /**
     * Starts at Integer.MAX_VALUE so the first pickNext call sees it exceeds the key count and
     * jumps to a random start.
     */
    private int index = Integer.MAX_VALUE;
    private final Context context;

    public AdMapPreloader(Context context) {
        this.context = context;
    }

    public static void onStart(String[] args) {
    }

    /**
     * The unlocked null check is repeated under the class lock inside initInstance, so concurrent
     * first calls still create only one instance.
     */
    public static AdMapPreloader getInstance(Context context) {
        if (instance == null) {
            initInstance(instance, context);
        }
        return instance;
    }


    private boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    private synchronized AdUnit takeAdFromPending(AdLoadListener listener) {
        try {
            synchronized (pendingAds) {
                // Nothing queued: a direct load is started for this listener, but null is still
                // returned, so the caller receives the ad only through the listener.
                if (pendingAds.isEmpty()) {
                    fetchAd(listener);
                } else {
                    // Without a listener the queue is left untouched.
                    if (listener == null) return null;
                    InterstitialLoader loader = null;
                    // Pops from the head and drops loaders that are no longer recently loaded,
                    // until a fresh one is found or the list runs out.
                    do {
                        loader = pendingAds.isEmpty() ? null : pendingAds.remove(0);
                    } while (loader != null && !loader.isRecentlyLoaded());
                    if (loader == null) {
                        fetchAd(listener);
                        return null;
                    }
                    // Refills the queue in the background, excluding this loader's own tag.
                    preload(loader.tag);
                    loader.setListener(listener);
                    return loader;
                }
            }
        } catch (Exception ignored) {
        }

        // Reached after a direct load or any exception.
        return null;
    }

    /**
     * pair[0] is the rule key, used as the loader's tag, and pair[1] is its mapped value. A null
     * pair means the rules were missing, empty or held the "errorid" marker.
     */
    private void fetchAd(AdLoadListener listener) {
        try {
            String[] pair = pickNextPair();
            if (pair == null || pair.length <= 0) return;
            InterstitialLoader loader = new InterstitialLoader(context, pair[1], pair[0]);
            loader.setListener(listener);
            startLoad(loader, pair);
        } catch (Exception ignored) {
        }
    }

    public static void initInstance(AdMapPreloader preloader, Context context) {
        // The argument only lands in current briefly; inside the lock, current is always
        // overwritten with the existing or newly created instance.
        current = preloader;
        synchronized (AdMapPreloader.class) {
            if ((current = instance) == null) {
                instance = current = new AdMapPreloader(context);
            }
        }
    }

    public void recycle(AdUnit currentAd) {
        recycleAd(currentAd);
    }

    /**
     * Removes key through the iterator before loading, so the map shrinks by one per step. Success
     * or failure then calls loadNextFromMap for the next remaining key, forming a one-at-a-time
     * chain that ends when the map is empty.
     */
    public void loadAd(Map<String, String> adMap, String key,Iterator<String> iterator) {
        String value = adMap.get(key);
        iterator.remove();
        InterstitialLoader loader = new InterstitialLoader(context, value, key);
        loader.setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdUnit ad) {
                loadNextFromMap(adMap);
                AnalyticsLogger.logEvent(context, "83011");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(int internalId) {
                loadNextFromMap(adMap);
                AnalyticsLogger.logEvent(context, "83021");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdShown() {
            }
        });
        loader.initAd();
        AnalyticsLogger.logEvent(context, "83001");
    }

    public void scheduleLoad(String[] pair) {
        // Defers the refill by ten seconds on the main-thread handler, so the just-started load
        // runs first and preload then excludes pair[0].
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preload(pair[0]);
            }
        }, TimeUnit.SECONDS.toMillis(10));
    }

    /**
     * Removes through the iterator, so it must iterate pendingAds for the queue itself to shrink.
     */
    public void purgeExpired(Iterator<InterstitialLoader> iter) {
        while (iter.hasNext()) {
            InterstitialLoader loader = iter.next();
            if (loader != null && !loader.isRecentlyLoaded()) {
                iter.remove();
            }
        }
    }

    public synchronized void preload(String tag) {
        try {
            // Guards in order: a running chain, no network, missing or empty rules, or rules
            // holding "errorid" each end the call without loading.
            if (busy) return;
            if (!DeviceStateChecker.isNetworkAvailable(context)) return;
            Map<String, String> internalAdMap = FauRule.getRules(context);
            if (internalAdMap == null || internalAdMap.isEmpty()) return;
            if (internalAdMap.containsValue("errorid")) {
                return;
            }
            preloadAll(internalAdMap, tag);
        } catch (Exception ignore) {
        }
    }
    /**
     * Replaces any earlier message 20 so only one timer runs; after six minutes the handler clears
     * busy even if the chain's callbacks never arrive.
     */
    public void resetTimeout() {
        if (handler != null) {
            handler.removeMessages(20);
            handler.sendEmptyMessageDelayed(20, TimeUnit.MINUTES.toMillis(6));
        }
    }
    /**
     * Puts a loader back at the queue tail; the contains check keeps the same loader from being
     * queued twice, and other unit types are ignored.
     */
    public void recycleAd(AdUnit ad) {
        try {
            if (ad instanceof InterstitialLoader) {
                InterstitialLoader loader = (InterstitialLoader) ad;
                if (!pendingAds.contains(loader)) {
                    addPending(loader);
                }
            }
        } catch (Exception ignored) {
        }
    }
    public void removePending(InterstitialLoader loader) {
        pendingAds.remove(loader);
    }
    /**
     * Drops stale loaders first, so a queue holding only expired ones reports empty; on an
     * exception it reports true.
     */
    public boolean isPendingEmpty() {
        boolean pendingEmpty = true;
        try {
            drainQuietly();
            pendingEmpty = pendingAds.isEmpty();
        } catch (Exception ignored) {
        }
        return pendingEmpty;
    }

    /**
     * Matches on the loader's tag, which fetchAd and preloadAll set from the rule key.
     */
    private boolean containsAdId(String id) {
        try {
            if (pendingAds != null && !pendingAds.isEmpty()) {
                for (InterstitialLoader loader : pendingAds) {
                    if (loader != null && TextUtils.equals(id, loader.tag)) return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    /**
     * Skips keys already queued and the excluded tag; because tempMap is keyed by id, a key picked
     * twice is stored once.
     */
    public void copyEligible(String adId, String tag,Map<String, String> tempMap,Map<String, String> adMap){
        if (!containsAdId(adId) && !TextUtils.equals(adId, tag)){
            tempMap.put(adId, adMap.get(adId));
        }
    }
    public void discardAd(AdUnit ad) {
        if (isPreloadEnabled()) {
            preloadDefault();
        }
        try {
            // Removes the unit from the queue if it is still there.
            discardAdIfPending(ad);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs only while fewer loaders are queued than rule entries. It calls pickNextPair once per
     * entry, so the round-robin visits each key once. With keys [a,b,c], index 0 and tag b, the
     * picks are b, c, a, and tempMap receives c and a. Only the first is loaded here; its
     * callbacks continue the chain through loadNextFromMap.
     */
    public void preloadAll(Map<String, String> internalAdMap, String tag) {
        drainQuietly();
        if (pendingAds.size() < internalAdMap.size()) {
            // A ConcurrentHashMap, whose iterators support remove and stay usable while the
            // callback chain also removes keys.
            Map<String, String> tempMap = new ConcurrentHashMap<>();
            for (String key : internalAdMap.keySet()) {
                String[] pair = pickNextPair();
                if (pair == null || pair.length <= 0) continue;
                copyEligible(pair[0], tag,tempMap,internalAdMap);
            }
            // Set before any load starts so a concurrent preload returns early; the six-minute
            // timer backs this up.
            busy = true;
            resetTimeout();
            try {
                if (!tempMap.isEmpty()) {
                    Iterator<String> internalIds = tempMap.keySet().iterator();
                    if (!internalIds.hasNext())return;
                    String key = internalIds.next();
                    String value = tempMap.get(key);
                    // Removed before loading so loadNextFromMap never loads this key again.
                    internalIds.remove();
                    InterstitialLoader loader = new InterstitialLoader(context, value, key);
                    loader.setListener(new AdLoadListener() {
                        @Override
                        public void onAdLoaded(AdUnit ad) {
                            loadNextFromMap(tempMap);
                            AnalyticsLogger.logEvent(context, "83011");
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdFailed(int internalId) {
                            loadNextFromMap(tempMap);
                            AnalyticsLogger.logEvent(context, "83021");
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdShown() {
                        }
                    });
                    loader.initAd();
                    AnalyticsLogger.logEvent(context, "83001");
                    // Returning here leaves busy set until the chain empties tempMap.
                    return;
                }
                // Nothing was eligible, so busy and its pending timeout are cleared at once.
                busy = false;
                if (handler != null && handler.hasMessages(20)) {
                    handler.removeMessages(20);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The daily cap comes from "mclk" (default 1) and today's count is derived from the "dayClk"
     * string. At or over the cap, the listener gets onAdFailed(0) and null is returned. Otherwise
     * the result is whatever takeAd stored in currentAd, which is null while a direct load is
     * still running.
     */
    public synchronized AdUnit  requestAd(AdLoadListener listener) {
        AdUnit loader = null;
        try {
            if (!DeviceStateChecker.isNetworkAvailable(context)) return null;
            int dailyCap = (Integer) SharedPrefs.get(context, "mclk", 1);
            int todayCount = DeviceStateChecker.countForToday((String) SharedPrefs.get(context, "dayClk", ""));
            if (todayCount >= dailyCap) {
                AnalyticsLogger.logEvent(context, "20071");
                if (listener != null) listener.onAdFailed(0);
                return loader;
            }
            takeAd(null, listener);
            loader = currentAd;
        } catch (Exception ignored) {
        }
        return loader;
    }

    /**
     * Rereads the rules on every call, so a changed key set is picked up; key order follows the
     * map's keySet.
     */
    public String[] pickNextPair() {
        try {
            Map<String, String> map = FauRule.getRules(context);
            if (map == null || map.isEmpty()) return null;
            if (map.containsValue("errorid")) {
                return null;
            }
            String[] keys = map.keySet().toArray(new String[0]);
            String[] pair = new String[2];
            pickNext(keys, pair, map);
            return pair;
        } catch (Exception ignored) {
        }
        return null;
    }
    /**
     * index is re-randomized only when it is above the key count, as with the initial MAX_VALUE or
     * after the set shrank. It then advances one and wraps: with 3 keys and a random 2, index
     * becomes 3, wraps to 0, and keys[0] is chosen.
     */
    public void pickNext(String[] keys,String[] pair,Map<String,String> map){
        if (index > keys.length) {
            index = new Random().nextInt(keys.length);
        }
        index++;
        if (index >= keys.length) {
            index = 0;
        }
        pair[0] = keys[index];
        pair[1] = map.get(keys[index]);
    }
    public void discardAdIfPending(AdUnit ad) {
        if (ad instanceof InterstitialLoader) {
            InterstitialLoader loader = (InterstitialLoader) ad;
            discardIfPendingLoader(loader);
        }
    }
    public void discardIfPendingLoader(InterstitialLoader loader){
        if (!pendingAds.isEmpty() && pendingAds.contains(loader)) {
            removePending(loader);
        }
    }
    public void addPending(InterstitialLoader loader) {
        synchronized (pendingAds) {
            pendingAds.add(loader);
        }
    }
    public void takeAd(AdUnit currentAd, AdLoadListener listener) {
        // Immediately replaced by the takeAdFromPending result.
        this.currentAd = currentAd;
        this.currentAd = takeAdFromPending(listener);
    }
    public void drainPending() {
        try {
            if (pendingAds != null && !pendingAds.isEmpty()) {
                Iterator<InterstitialLoader> iterator = pendingAds.iterator();
                purgeExpired(iterator);
            }
        } catch (Exception ignored) {
        }

    }
    private void loadNextFromMap(Map<String, String> map){
        try {
            // End of the chain: busy is cleared and the timeout message cancelled.
            if (map == null || map.isEmpty()) {
                busy = false;
                if (handler != null && handler.hasMessages(20)) {
                    handler.removeMessages(20);
                }
                return;
            }
            Iterator<String> internalIds = map.keySet().iterator();
            if (internalIds.hasNext()) {
                // Loads the first remaining key; loadAd removes it through the same iterator.
                loadAd(map, internalIds.next(), internalIds);
            }
        } catch (Exception ignored) {
        }
    }

    public void preloadDefault() {
        onStart(null);
    }

    private void drainQuietly() {
        drainPending();
    }

    /**
     * Starts the load now and the refill later; without a handler the refill runs at once.
     */
    public void startLoad(InterstitialLoader adLoader, String[] pair) {
        adLoader.initAd();
        if (handler != null) {
            scheduleLoad(pair);
        } else {
            preload(pair[0]);
        }
    }

}
