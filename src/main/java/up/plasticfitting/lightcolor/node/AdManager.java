/*
 * Keeps a shared queue of AdLoader requests and hands them to callers, subject to network
 * availability, a daily cap read from SharedPrefs and the ad-unit ids from PushConfig. requestAd
 * and fetchAd are the entry points. Each checks network and cap, then pollRequest takes the first
 * still-fresh loader from pendingRequests, or starts a new load for the id from pickNextId when
 * none is left. tryLoad refills the queue from the configured ids one load at a time, guarded by
 * the throttled flag and a six-minute handler timeout. The handler runs on the main looper, so
 * every delayed reload and preload request posted to it runs there.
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
import plasticfitting.bus.lossofsynchronization.record.PushConfig;
import soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.AdLoader;
import corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting.SharedPrefs;
import tracklinelamplight.reflectedglobal.warpwise.dominantpole.DeviceStateChecker;

public class AdManager {
    private final Context context;
    private Handler handler;
    /**
     * Read without a lock by getInstance and written under the class lock in initInstance. Being
     * volatile, a thread that reads it as non-null also sees the fully constructed manager.
     */
    private static volatile AdManager instance = null;
    /**
     * Shared by every instance. Single calls such as add, remove and contains are atomic through
     * synchronizedList, and pollRequest and addRequest also hold its lock across compound steps.
     */
    static final List<AdLoader> pendingRequests = Collections.synchronizedList(new LinkedList<AdLoader>());
    /**
     * Set while a batch from reloadFromList is loading, and tryLoad returns at once while it is
     * true. Cleared by loadFromList on an empty list or by message 10.
     */
    private boolean throttled;
    boolean active;
    static AdManager lastInstance;
    AdUnit pendingAd;
    AdUnit fallbackAd;
    AdUnit currentAd;
    AdUnit queuedAd;
    AdUnit loadedAd;
    /**
     * Index into the PushConfig id list; the starting value MAX_VALUE makes the first pickNextId
     * call choose a random start.
     */
    private int retryIndex = Integer.MAX_VALUE;
    int displayCode = 45;

    public AdManager(Context context) {
        this.active = false;
        // Bound to the main looper, so handleMessage and every postDelayed runnable run on the
        // main thread whatever thread posted them.
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 10: throttle window elapsed
                    case 10: {
                        AdManager.this.throttled = false;
                        break;
                    }
                    // 11: delayed preload request
                    case 11: {
                        AdMapPreloader.getInstance(AdManager.this.context).requestAd(null);
                        break;
                    }
                }
            }
        };
        this.context = context;
    }

    /**
     * Removes the first id from list and loads it. loadAndContinue's listener calls back here on
     * success or failure, so the list drains one id per callback. For example, ["a","b"] loads a,
     * then b on a's callback, and the next call, finding the list empty, clears throttled and
     * cancels the timeout, ending the batch.
     */
    private void loadFromList(final List<String> list) {
        try {
            if (list != null && !list.isEmpty()) {
                final Iterator<String> iterator = list.iterator();
                if (iterator.hasNext()) {
                    final String adUnitId = iterator.next();
                    iterator.remove();
                    loadAndContinue(adUnitId, list);
                }
            } else {
                throttled = false;
                cancelTimeout();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing when pickNextId yields null or an empty id, as when no ids are configured or
     * the list contains "errorid".
     */
    private void loadNextId(final AdLoadListener listener) {
        try {
            final String adUnitId = pickNextId();
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            loadAd(adUnitId, listener);
        } catch (Exception ex) {
        }
    }

    /**
     * The fast path reads the volatile field without locking, and only a null read enters
     * initInstance, which creates the manager under the class lock.
     */
    public static AdManager getInstance(final Context context) {
        final AdManager current = instance;
        if (current == null) {
            initInstance(current, context);
        }
        return instance;
    }

    private boolean isActive() {
        return this.active;
    }

    /**
     * Drops every non-null loader whose isRecentlyLoaded is false and keeps null entries. An
     * exception during iteration is swallowed and leaves the list partly pruned.
     */
    private void removeExpired() {
        try {
            if (AdManager.pendingRequests != null && !AdManager.pendingRequests.isEmpty()) {
                final Iterator<AdLoader> iterator = AdManager.pendingRequests.iterator();
                while (iterator.hasNext()) {
                    final AdLoader adLoader = iterator.next();
                    if (adLoader == null || adLoader.isRecentlyLoaded()) {
                        continue;
                    }
                    iterator.remove();
                }
            }
        } catch (Exception ex) {
        }
    }

    // Sums the seven-segment stroke counts of the decimal digits.
    public static int segmentCount(int value) {
        int n = 0;
        final int[] array = {6, 2, 5, 5, 4, 5, 6, 3, 7, 6};
        while (true) {
            final int rest = value / 10;
            if (rest == 0) {
                break;
            }
            n += array[value % 10];
            value = rest;
        }
        // Handles the leading digit, or the only digit when value < 10. A negative input indexes the
        // array with a negative value and throws ArrayIndexOutOfBoundsException.
        return n + array[value];
    }

    /**
     * Re-reads the field inside the lock, so two threads that both passed getInstance's null check
     * still create one manager. lastInstance ends up holding the instance seen or created under
     * the lock, replacing the argument stored before it.
     */
    public static void initInstance(final AdManager lastInstance, final Context context) {
        AdManager.lastInstance = lastInstance;
        synchronized (AdManager.class) {
            if ((AdManager.lastInstance = AdManager.instance) == null) {
                AdManager.instance = (AdManager.lastInstance = new AdManager(context));
            }
        }
    }

    /**
     * Returns true when any queued loader has this id; TextUtils.equals treats two nulls as equal.
     * Returns false on an empty queue or an exception.
     */
    private boolean containsId(final String adUnitId) {
        if (this.isActive()) {
            this.updateSegments();
        }
        try {
            if (AdManager.pendingRequests != null && !AdManager.pendingRequests.isEmpty()) {
                final Iterator<AdLoader> iterator = AdManager.pendingRequests.iterator();
                while (iterator.hasNext()) {
                    final AdLoader adLoader = iterator.next();
                    if (adLoader == null || !TextUtils.equals(adUnitId, adLoader.adUnitId)) {
                        continue;
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * With the queue lock held, pops loaders from the front until one is still recently loaded,
     * attaches the listener and returns it; stale loaders popped on the way are discarded. An
     * empty queue, or one holding only stale loaders, starts a new load through loadNextId and
     * returns null. A null listener with a non-empty queue returns null and leaves the queue
     * untouched.
     */
    private AdUnit pollRequest(final AdLoadListener listener) {
        try {
            synchronized (AdManager.pendingRequests) {
                if (AdManager.pendingRequests.isEmpty()) {
                    this.loadNextId(listener);
                    return null;
                }
                AdLoader adRequest;
                if (listener == null) {
                    return null;
                }
                do {
                    if (!AdManager.pendingRequests.isEmpty()) {
                        adRequest = AdManager.pendingRequests.remove(0);
                    } else {
                        adRequest = null;
                    }
                } while (adRequest != null && !adRequest.isRecentlyLoaded());
                if (adRequest == null) {
                    this.loadNextId(listener);
                    return null;
                }
                // Handing out a loader calls tryLoad with its id, so a refill starts at once and
                // leaves that id out of the new candidates.
                this.tryLoad(adRequest.adUnitId);
                adRequest.setListener(listener);
                return adRequest;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Requires a non-null handler; runs tryLoad for the id ten seconds later on the main thread.
     */
    public void scheduleLoad(final String adUnitId) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.this.tryLoad(adUnitId);
            }
        }, TimeUnit.SECONDS.toMillis(10L));
    }

    /**
     * Used once a batch has drained, since loadFromList has already cleared throttled and the
     * expiry message is no longer needed.
     */
    public void cancelTimeout() {
        if (this.handler != null && this.handler.hasMessages(10)) {
            this.handler.removeMessages(10);
        }
    }

    /**
     * Also yields true when an exception is thrown.
     */
    public boolean isReady() {
        try {
            return this.isQueueEmpty() && AdMapPreloader.getInstance(this.context).isPendingEmpty();
        } catch (Exception ex) {
            return true;
        }
    }

    public void fallbackLoad(final AdLoadListener adLoadListener) {
        this.fetchAd(adLoadListener);
    }

    /**
     * Only an AdLoader that is not already queued gets added; other AdUnit types are ignored, and
     * exceptions are swallowed.
     */
    public void addAd(AdUnit ad) {
        try {
            this.addAdIfRequest(ad);
        } catch (Exception ex) {
        }
    }

    public void loadById(final String adUnitId) {
        this.tryLoad(adUnitId);
    }

    /**
     * Ignores ads that are not AdLoader instances or are not in the queue.
     */
    public void removeAd(AdUnit ad) {
        try {
            if (ad instanceof AdLoader) {
                final AdLoader adLoader = (AdLoader) ad;
                if (!AdManager.pendingRequests.isEmpty() && AdManager.pendingRequests.contains(adLoader)) {
                    this.removeRequest(adLoader);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void updateSegments() {
        segmentCount(this.displayCode);
    }

    /**
     * Event 20071 is the same code fetchAd logs when the daily cap is reached.
     */
    public void logNoAd() {
        AnalyticsLogger.logEvent(this.context, "20071");
    }

    /**
     * Starts a direct load bound to the receiver, then runs tryLoad for the same id ten seconds
     * later so the queue refill leaves that id out. Without a handler, tryLoad runs immediately.
     */
    public void loadAd(final String adUnitId, final AdLoadListener receiver) {
        final AdLoader loadRequest = new AdLoader(this.context, adUnitId);
        loadRequest.setListener(receiver);
        loadRequest.loadAd();
        if (this.handler != null) {
            this.scheduleLoad(adUnitId);
        } else {
            this.loadById(adUnitId);
        }
    }

    /**
     * Holds the list lock; the duplicate check is done by enqueue, not here.
     */
    public void addRequest(final AdLoader adLoader) {
        synchronized (AdManager.pendingRequests) {
            AdManager.pendingRequests.add(adLoader);
        }
    }

    /**
     * Wraps to 0 once the index reaches the list size; with 3 ids, 1 becomes 2, and 2 becomes 3,
     * which wraps to 0.
     */
    public void advanceRetry(final List<String> list) {
        ++this.retryIndex;
        if (this.retryIndex >= list.size()) {
            this.resetRetry();
        }
    }

    public void setThrottled() {
        this.throttled = true;
    }

    /**
     * Chooses the ad that requestAd returns, in loadedAd. When PushConfig exists and its from
     * field is not 1, the preloader is tried first, then this queue through fetchSecondary. If
     * neither yields an ad, the preloader gets the receiver, and fetchAd retries after 30 seconds
     * when ids are configured. Otherwise dispatchAd tries the queue first.
     */
    public void loadChain(final AdUnit adElement, final AdLoadListener receiver) {
        this.loadedAd = adElement;
        final PushConfig instance = PushConfig.getInstance(this.context);
        if (instance != null && instance.from != 1) {
            if (!AdMapPreloader.getInstance(this.context).isPendingEmpty()) {
                this.loadedAd = AdMapPreloader.getInstance(this.context).requestAd(receiver);
            } else if (!this.isQueueEmpty()) {
                this.fetchSecondary(this.loadedAd, receiver);
                this.loadedAd = this.fallbackAd;
            }
            if (this.loadedAd == null) {
                AdMapPreloader.getInstance(this.context).requestAd(receiver);
                final List<String> nids = PushConfig.getNids(this.context);
                if (nids != null && !nids.isEmpty()) {
                    this.scheduleFallback();
                }
            } else {
                // fetchAd(null) starts a new load if the queue is now empty, and the preloader is
                // also called with no listener.
                this.resetDisplay();
                AdMapPreloader.getInstance(this.context).requestAd(null);
            }
        } else {
            this.dispatchAd(this.loadedAd, receiver);
            this.loadedAd = this.currentAd;
        }
    }

    /**
     * Synchronized, so only one refill decision runs at a time. adUnitId is the id left out of the
     * new batch.
     */
    public synchronized void tryLoad(final String adUnitId) {
        try {
            if (this.throttled) {
                return;
            }
            if (!DeviceStateChecker.isNetworkAvailable(this.context)) {
                return;
            }
            final List<String> nids = PushConfig.getNids(this.context);
            if (nids == null || nids.isEmpty()) {
                return;
            }
            if (nids.contains("errorid")) {
                return;
            }
            this.reloadFromList(nids, adUnitId);
        } catch (Exception ex) {
        }
    }

    /**
     * Tries the queue first through fetchAd, else the preloader through fetchFallback. With no ad,
     * fetchAd runs again with the receiver, which can start a fresh load bound to it, and a
     * preloader request follows after 30 seconds. With an ad, fetchAd(null) and a preloader
     * request run at once.
     */
    public void dispatchAd(final AdUnit adElement, final AdLoadListener receiver) {
        this.currentAd = adElement;
        if (!this.isQueueEmpty()) {
            this.currentAd = this.fetchAd(receiver);
        } else {
            this.fetchFallback(this.currentAd, receiver);
            this.currentAd = this.pendingAd;
        }
        if (this.currentAd == null) {
            this.fallbackLoad(receiver);
            if (this.handler != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMapPreloader.getInstance(context).requestAd(null);
                    }
                }, TimeUnit.SECONDS.toMillis(30L));
            }
        } else {
            this.fetchAd(null);
            AdMapPreloader.getInstance(this.context).requestAd(null);
        }
    }

    /**
     * Message 10 clears throttled after six minutes even if a batch never drains.
     */
    public void scheduleTimeout() {
        this.handler.sendEmptyMessageDelayed(10, TimeUnit.MINUTES.toMillis(6L));
    }

    /**
     * Prunes stale loaders as removeExpired does before checking, so only fresh loaders count. Any
     * exception counts as empty.
     */
    public boolean isQueueEmpty() {
        try {
            if (AdManager.pendingRequests != null && !AdManager.pendingRequests.isEmpty()) {
                final Iterator<AdLoader> iterator = AdManager.pendingRequests.iterator();
                while (iterator.hasNext()) {
                    final AdLoader adLoader = iterator.next();
                    if (adLoader == null || adLoader.isRecentlyLoaded()) {
                        continue;
                    }
                    iterator.remove();
                }
            }
        } catch (Exception ex) {
        }
        try {
            return AdManager.pendingRequests.isEmpty();
        } catch (Exception ex2) {
            return true;
        }
    }

    /**
     * Compares by contains, so a loader already queued is skipped. The check and the add are
     * separate steps.
     */
    public void enqueue(final AdLoader adLoader) {
        if (!AdManager.pendingRequests.contains(adLoader)) {
            this.addRequest(adLoader);
        }
    }

    public void resetRetry() {
        this.retryIndex = 0;
    }

    /**
     * After 30 seconds on the main thread, fetchAd(null) starts a new load if the queue is empty
     * then.
     */
    public void scheduleFallback() {
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.fetchAd(null);
                }
            }, TimeUnit.SECONDS.toMillis(30L));
        }
    }

    public void removeAdSafe(final AdUnit ad) {
        this.removeAd(ad);
    }

    public void addAdIfRequest(final AdUnit ad) {
        if (ad instanceof AdLoader) {
            this.enqueue((AdLoader) ad);
        }
    }

    /**
     * pendingAd keeps the ad passed in unless the preloader has pending entries. In that case it
     * takes requestAd's result, which may be null.
     */
    public void fetchFallback(final AdUnit adElement, final AdLoadListener receiver) {
        this.pendingAd = adElement;
        if (!AdMapPreloader.getInstance(this.context).isPendingEmpty()) {
            this.pendingAd = AdMapPreloader.getInstance(this.context).requestAd(receiver);
        }
    }

    public void removeRequest(final AdLoader adLoader) {
        AdManager.pendingRequests.remove(adLoader);
    }

    /**
     * Refills only when, after pruning, fewer loaders are queued than ids are configured. Drawing
     * list.size() ids walks pickNextId once around the list. For example, with 3 ids and 1 fresh
     * loader queued, each id is considered once, ids already queued and adUnitId are dropped, and
     * the remaining ids load one after another.
     */
    public void reloadFromList(final List<String> list, final String adUnitId) {
        this.removeExpired();
        if (AdManager.pendingRequests.size() < list.size()) {
            final ArrayList<String> candidates = new ArrayList<String>();
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Called once per configured id. Each call adds at most one candidate, skipping
                // empty ids, ids already queued and the id adUnitId.
                this.collectNext(iterator, adUnitId, candidates);
            }
            // Blocks further tryLoad calls until loadFromList drains candidates or message 10 fires.
            // The 6-minute timeout is (re)started with each batch.
            this.setThrottled();
            if (this.handler != null) {
                this.handler.removeMessages(10);
                this.scheduleTimeout();
            }
            this.loadFromList(candidates);
        }
    }

    public void resetDisplay() {
        this.fetchAd(null);
    }

    /**
     * queuedAd ends as pollRequest's result, which fetchAd reads back.
     */
    public void fetchQueued(final AdUnit adElement, final AdLoadListener listener) {
        this.queuedAd = adElement;
        this.queuedAd = this.pollRequest(listener);
    }

    /**
     * "mclk" holds the daily cap, default 1, and is compared with the count
     * DeviceStateChecker.countForToday derives from the "dayClk" string. At or above the cap, it
     * logs 20071 and fails the receiver with code 0. A null receiver only triggers a refill:
     * fetchAd(null) now, and message 11 in 30 seconds. Any pending 11 is replaced, so repeated
     * calls postpone it.
     */
    public synchronized AdUnit requestAd(final AdLoadListener receiver) {
        AdUnit loadedAd;
        try {
            if (!DeviceStateChecker.isNetworkAvailable(this.context)) {
                return null;
            }
            final int dailyCap = (Integer) SharedPrefs.get(this.context, "mclk", 1);
            if (DeviceStateChecker.countForToday((String) SharedPrefs.get(this.context, "dayClk", "")) >= dailyCap) {
                this.logNoAd();
                if (receiver != null) {
                    receiver.onAdFailed(0);
                }
                return null;
            }
            if (receiver == null) {
                this.fetchAd(null);
                if (this.handler != null) {
                    if (this.handler.hasMessages(11)) {
                        this.handler.removeMessages(11);
                    }
                    this.handler.sendEmptyMessageDelayed(11, TimeUnit.SECONDS.toMillis(30L));
                }
                return null;
            }
            this.loadChain(null, receiver);
            loadedAd = this.loadedAd;
        } catch (Exception ex) {
            return null;
        }
        return loadedAd;
    }

    /**
     * Round robin over the configured ids from a random start. With 4 ids and retryIndex at
     * MAX_VALUE, the random index 3 advances to 4 and wraps to 0, so ids[0] is returned; the next
     * call returns ids[1]. Returns null when there are no ids, when "errorid" is present, or on an
     * exception.
     */
    public String pickNextId() {
        try {
            final List<String> nids = PushConfig.getNids(this.context);
            if (nids != null && !nids.isEmpty()) {
                if (nids.contains("errorid")) {
                    return null;
                }
                if (this.retryIndex > nids.size()) {
                    this.retryIndex = new Random().nextInt(nids.size());
                }
                this.advanceRetry(nids);
                return nids.get(this.retryIndex);
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Applies the same network and cap checks as requestAd, then pollRequest through fetchQueued.
     * Returns a queued loader bound to the listener, or null.
     */
    public AdUnit fetchAd(final AdLoadListener adLoadListener) {
        AdUnit queuedAd;
        try {
            if (!DeviceStateChecker.isNetworkAvailable(this.context)) {
                return null;
            }
            final int dailyCap = (Integer) SharedPrefs.get(this.context, "mclk", 1);
            if (DeviceStateChecker.countForToday((String) SharedPrefs.get(this.context, "dayClk", "")) >= dailyCap) {
                AnalyticsLogger.logEvent(this.context, "20071");
                if (adLoadListener != null) {
                    adLoadListener.onAdFailed(0);
                }
                return null;
            }
            this.fetchQueued(null, adLoadListener);
            queuedAd = this.queuedAd;
        } catch (Exception ex) {
            return null;
        }
        return queuedAd;
    }

    /**
     * Stores the result in fallbackAd, where loadChain reads it.
     */
    public void fetchSecondary(final AdUnit adElement, final AdLoadListener receiver) {
        this.fallbackAd = adElement;
        this.fallbackAd = this.fetchAd(receiver);
    }

    /**
     * Both callbacks continue the batch, so a failing id does not stop the rest. Logs 84001 when a
     * load starts, then 84011 or 84021 on its result.
     */
    public void loadAndContinue(final String adUnitId, final List<String> list) {
        final AdLoader loadRequest = new AdLoader(this.context, adUnitId);
        loadRequest.setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdUnit ad) {
                AdManager.this.loadFromList(list);
                AnalyticsLogger.logEvent(context, "84011");
            }

            @Override
            public void onAdFailed(int code) {
                AdManager.this.loadFromList(list);
                AnalyticsLogger.logEvent(context, "84021");
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        loadRequest.loadAd();
        AnalyticsLogger.logEvent(this.context, "84001");
    }

    /**
     * The iterator only counts calls; each candidate comes from pickNextId, not from the
     * iterator's element.
     */
    public void collectNext(final Iterator<String> iterator, final String adUnitId, final List<String> list) {
        iterator.next();
        final String nextId = this.pickNextId();
        if (!TextUtils.isEmpty(nextId) && !this.containsId(nextId) && !TextUtils.equals(nextId, adUnitId)) {
            list.add(nextId);
        }
    }
}
