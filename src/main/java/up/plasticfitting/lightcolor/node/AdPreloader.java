/*
 * Keeps a process-wide queue of interstitial loaders keyed by placement id, taken from a remotely
 * configured id list, and hands them out on request. requestAd checks the network and a daily cap,
 * then pollAd pops the first ready loader or starts a direct load through fetchAndLoad. Handing
 * out or starting a loader triggers refresh, which gathers ids not already queued and loads them
 * one after another, each success or failure starting the next. A busy flag keeps refresh runs
 * from overlapping; it is cleared at the end of the chain or by a main-thread message after six
 * minutes. Static helpers at the end print three-slot combinations of a flag mask.
 */
package up.plasticfitting.lightcolor.node;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import analytics.event.log.core.AnalyticsLogger;
import corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting.SharedPrefs;
import enter.conductorside.basismaterial.printedboard.voltagesecondproduct.InterstitialAdLoader;
import plasticfitting.bus.lossofsynchronization.record.RemoteConfig;
import tracklinelamplight.reflectedglobal.warpwise.dominantpole.DeviceStateChecker;

public class AdPreloader {
    /**
     * Shared by all instances; pop-and-check sequences also lock the list itself.
     */
    static final List<InterstitialAdLoader> pendingAds = Collections.synchronizedList(new LinkedList<>());
    static AdPreloader current;
    private static volatile AdPreloader instance = null;
    /**
     * Label passed to combine by preloadDefault.
     */
    static String tag="simulation analysis";
    static boolean preloadEnabled = false;
    /**
     * Set by loadFirst when a chain starts; refresh returns early while it is true.
     */
    private boolean busy;

    AdUnit currentAd;
    // Message 30 ends the busy window of a preload run.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 30) {
                busy = false;
            }
        }
    };
    /**
     * MAX_VALUE forces advanceIndex to pick a random start on first use.
     */
    private int index = Integer.MAX_VALUE;
    private final Context context;

    public AdPreloader(Context context) {
        this.context = context;
    }

    public static AdPreloader getInstance(Context context) {
        // Always delegates with the current singleton, which creates it only while it is still
        // null.
        initInstance(instance, context);
        return instance;
    }

    private boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * With an empty queue, a direct load starts and null is returned, leaving delivery to the
     * listener. Otherwise loaders that are not isReady are dropped from the head until a ready one
     * is found. That loader is returned after a refresh that excludes its own placement id.
     */
    private AdUnit pollAd(AdLoadListener listener) {
        if (isPreloadEnabled()) {
            preloadDefault();
        }

        try {
            synchronized (pendingAds) {
                if (pendingAds.isEmpty()) {
                    fetchAndLoad(listener);
                } else {
                    // Without a listener the queue is left untouched.
                    if (listener == null) return null;
                    InterstitialAdLoader loader = null;
                    do {
                        loader = pendingAds.isEmpty() ? null : pendingAds.remove(0);
                    } while (loader != null && !loader.isReady());
                    if (loader == null) {
                        fetchAndLoad(listener);
                        return null;
                    }
                    refresh(loader.placementId);
                    loader.setListener(listener);
                    return loader;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * An empty or null id means the list was missing, empty or held "errorid".
     */
    private void fetchAndLoad(AdLoadListener listener) {
        try {
            String placementId = pickNextId();
            if (TextUtils.isEmpty(placementId)) return;
            InterstitialAdLoader loader = new InterstitialAdLoader(context, placementId);
            loader.setListener(listener);
            startLoad(loader, placementId);
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-null argument is only recorded in current; creation happens only for a null argument
     * and is double-checked under the class lock.
     */
    public static void initInstance(AdPreloader adPreloader, Context context) {
        current = adPreloader;
        if (adPreloader == null) {
            synchronized (AdPreloader.class) {
                if ((current = instance) == null) {
                    instance = current = new AdPreloader(context);
                }
            }
        }
    }

    /**
     * Re-randomizes only when index exceeds the list size, then steps and wraps. For example, size
     * 4 with a random 3 gives 4, which wraps to 0.
     */
    public void advanceIndex(List<String> adIds) {
        if (index > adIds.size()) {
            randomizeIndex(adIds);
        }
        index+=1;
        if (index >= adIds.size()) {
            index = 0;
        }
    }

    /**
     * Takes and removes the head id, so each step shrinks adIds; the loader's success or failure
     * calls retryLoad on the same list to load the next.
     */
    public void loadAd(Iterator<String> internalIds,List<String> adIds) {
        String id = internalIds.next();
        internalIds.remove();
        InterstitialAdLoader adLoader = new InterstitialAdLoader(context, id);
        adLoader.setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdUnit ad) {
                retryLoad(adIds);
                AnalyticsLogger.logEvent(context, "81011");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(int internalId) {
                retryLoad(adIds);
                AnalyticsLogger.logEvent(context, "81021");

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdShown() {
            }
        });
        adLoader.loadAd();
        AnalyticsLogger.logEvent(context, "81001");

    }

    public void recycle(AdUnit currentAd) {
        recycleQuietly(currentAd);
    }

    /**
     * Uses purgeExpired to drop queued loaders that are no longer ready.
     */
    public void drainPending() {
        if (pendingAds != null && !pendingAds.isEmpty()) {
            Iterator<InterstitialAdLoader> iterator = pendingAds.iterator();
            purgeExpired(iterator);
        }
    }

    public void randomizeIndex(List<String> adIds) {
        index = new Random().nextInt(adIds.size());
    }

    /**
     * Runs only while fewer loaders are queued than configured ids, calling pickNextId once per
     * id. For example, with ids [a,b,c], index 0 and filter b, the picks are b, c, a, so newIds
     * becomes [c,a] unless one of them is already queued.
     */
    public void preloadAll(List<String> adIds, String filter) {
        drainQuietly();
        if (pendingAds.size() < adIds.size()) {
            List<String> newIds = new ArrayList<>();
            Iterator<String> internalIds = adIds.iterator();
            while (internalIds.hasNext()) {
                internalIds.next();
                String placementId = pickNextId();
                if (!TextUtils.isEmpty(placementId) && !containsAdId(placementId) && !TextUtils.equals(placementId, filter)) {
                    addToList(newIds, placementId);
                }
            }
            loadFirst(newIds,internalIds);

        }
    }

    /**
     * The next link of the chain: load the list's head if there is one, otherwise end the run by
     * clearing busy and its timeout.
     */
    private void retryLoad(List<String> adIds) {
        try {
            if (adIds != null && !adIds.isEmpty()) {
                Iterator<String> internalIds = adIds.iterator();
                if (internalIds.hasNext()) {
                    loadAd(internalIds,adIds);
                    return;
                }
            }
            busy = false;
            cancelTimeout();
        } catch (Exception ignored) {
        }
    }

    public void cancelTimeout() {
        if (handler != null && handler.hasMessages(30)) {
            handler.removeMessages(30);
        }
    }

    /**
     * Guards in order: a running chain, no network, a missing or empty list, or a list holding
     * "errorid" each end the call without loading.
     */
    public synchronized void refresh(String exclude) {
        try {
            if (busy) return;
            if (!DeviceStateChecker.isNetworkAvailable(context)) return;
            List<String> internalIdList = RemoteConfig.getInternalIdList(context);
            if (internalIdList == null || internalIdList.isEmpty()) return;
            if (internalIdList.contains("errorid")) {
                return;
            }
            preloadAll(internalIdList, exclude);
        } catch (Exception ignore) {
        }
    }

    /**
     * Drops loaders that are not ready first; on an exception it reports true.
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
     * Matches on placementId, the id each loader was built with.
     */
    private boolean containsAdId(String id) {
        try {
            if (pendingAds != null && !pendingAds.isEmpty()) {
                for (InterstitialAdLoader loader : pendingAds) {
                    if (loader != null && TextUtils.equals(id, loader.placementId)) return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void takeAd(AdUnit currentAd, AdLoadListener listener) {
        this.currentAd = currentAd;
        // Replaces the null just stored with the pollAd result.
        this.currentAd = pollAd(listener);
    }

    public void preloadDefault() {
        combine(tag,null);
    }

    /**
     * Removes a handed-out loader from the queue if it is still there; other unit types are
     * ignored.
     */
    public void discardAd(AdUnit ad) {
        try {
            if (ad instanceof InterstitialAdLoader) {
                InterstitialAdLoader loader = (InterstitialAdLoader) ad;
                if (!pendingAds.isEmpty() && pendingAds.contains(loader)) {
                    pendingAds.remove(loader);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The daily cap comes from "fclk" (default 3) and today's count from the "fdayClk" string. At
     * or over the cap, the listener gets onAdFailed(0) and null is returned. Otherwise currentAd
     * is returned, which is null while a direct load is still running.
     */
    public synchronized AdUnit requestAd(AdLoadListener listener) {
        AdUnit loader = null;
        try {
            if (!DeviceStateChecker.isNetworkAvailable(context)) return null;
            int ads = (Integer) SharedPrefs.get(context, "fclk", 3);
            int alreadyclk = DeviceStateChecker.countForToday((String) SharedPrefs.get(context, "fdayClk", ""));
            if (alreadyclk >= ads) {
                AnalyticsLogger.logEvent(context, "20081");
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
     * Rereads the list on each call so changes are picked up; any exception yields null.
     */
    public String pickNextId() {
        try {
            List<String> internalIdList = RemoteConfig.getInternalIdList(context);
            if (internalIdList == null || internalIdList.isEmpty()) return null;
            if (internalIdList.contains("errorid")) {
                return null;
            }
            advanceIndex(internalIdList);
            return internalIdList.get(index);
        } catch (Exception ignored) {
        }
        return null;
    }

    public void startLoad(InterstitialAdLoader adLoader, String placementId) {
        adLoader.loadAd();
        if (handler != null) {
            // Waits ten seconds before refreshing, excluding the id just started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh(placementId);
                }
            }, TimeUnit.SECONDS.toMillis(10));
        } else {
            refresh(placementId);
        }
    }

    /**
     * The contains check keeps a loader from being queued twice; exceptions propagate here, while
     * recycleQuietly swallows them.
     */
    public void recycleAd(AdUnit ad) {
        if (ad instanceof InterstitialAdLoader) {
            InterstitialAdLoader loader = (InterstitialAdLoader) ad;
            if (!pendingAds.contains(loader)) {
                addPending(loader);
            }
        }
    }

    /**
     * Removes through the iterator, so it must iterate pendingAds for the queue to shrink.
     */
    public void purgeExpired(Iterator<InterstitialAdLoader> iter) {
        while (iter.hasNext()) {
            InterstitialAdLoader loader = iter.next();
            if (loader != null && !loader.isReady()) {
                iter.remove();
            }
        }
    }

    public void recycleQuietly(AdUnit ad) {
        try {
            recycleAd(ad);
        } catch (Exception ignored) {
        }
    }

    public void addPending(InterstitialAdLoader loader) {
        // Locks explicitly so the add cannot interleave with pollAd's pop sequence.
        synchronized (pendingAds) {
            pendingAds.add(loader);
        }
    }

    private void drainQuietly() {
        try {
            drainPending();
        } catch (Exception ignored) {
        }
    }


    // Prints every combination of three free slots of the mask.
    public static void combine(String elements,int[] flag) {
        // Each free i, then each free j after it, then each free k after that, are marked, printed
        // and unmarked, so the mask is restored after every loop. For example, flags {0,0,0,0}
        // with label L print "L ABC D", "L ABD C", "L ACD B" and "L BCD A".
        for (int i = 0; i < flag.length; i++) {
            if (flag[i] == 1) {
                continue;
            }
            setSlot(flag, i);
            for (int j = i + 1; j < flag.length; j++) {
                if (flag[j] == 1) {
                    continue;
                }
                flag[j] = 1;
                for (int k = j + 1; k < flag.length; k++) {
                    if (flag[k] == 1) {
                        continue;
                    }
                    printCombo(flag, k, elements, i, j);
                    clearSlot(flag, k);
                }
                flag[j] = 0;
            }
            flag[i] = 0;
        }
    }

    public static void setSlot(int[] flags, int slot) {
        flags[slot] = 1;
    }

    public static void printCombo(int[] flags, int idx, String label, int first, int second) {
        // Marks the third slot before printing, so formatMask omits it.
        flags[idx] = 1;
        // Slot numbers map to letters from 'A', so slot 0 prints as A.
        System.out.println(label + " " + (char) (first + 65) + (char) (second + 65) + (char) (idx + 65) + " " + formatMask(flags));
    }

    public static void clearSlot(int[] flags, int slot) {
        flags[slot] = 0;
    }

    /**
     * Lists the letters of the slots still free: {1,0,1,0} gives "BD".
     */
    public static String formatMask(int[] flags) {
        String mask = "";
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == 0) {
                mask = mask + (char) (i + 65);
            }
        }
        return mask;
    }
public void addToList(List<String> internalIds, String placementId){
        internalIds.add(placementId);
}

    public void loadFirst(List<String> internalIds,Iterator<String> iterator){
        // Marks the run busy and arms the six-minute message 30 before loading, so an overlapping
        // refresh is refused.
        busy = true;
        if (handler != null) {
            handler.removeMessages(30);
            handler.sendEmptyMessageDelayed(30, TimeUnit.MINUTES.toMillis(6));
        }
        try {
            if (internalIds != null && !internalIds.isEmpty()) {
                Iterator<String> pending = internalIds.iterator();
                if (pending.hasNext()) {
                    // Loads the head of internalIds; its callbacks continue through retryLoad on
                    // the same list.
                    loadAd(pending,internalIds);
                }
            } else {
                // An empty or null list ends the run immediately.
                busy = false;
                cancelTimeout();
            }
        } catch (Exception ignored) {
        }
    }
}
