/*
 * Stand-in for the ad network's SDK (not served by any registry): the common part of its four ad
 * loaders. A load fills at once; nothing is fetched or drawn.
 */
package soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import up.plasticfitting.lightcolor.node.AdLoadListener;
import up.plasticfitting.lightcolor.node.AdUnit;

public abstract class FilledAd extends AdUnit {
    protected final Context context;
    private AdLoadListener listener;
    private long loadedAt = -1;

    protected FilledAd(Context context) {
        this.context = context;
    }

    /**
     * Hands the ad to its coordinator's queue.
     */
    protected abstract void enqueue();

    /**
     * Takes the ad out of its coordinator's queue.
     */
    protected abstract void dequeue();

    /**
     * Records the load time, queues the ad and reports it loaded.
     */
    protected void fill() {
        loadedAt = SystemClock.elapsedRealtime();
        enqueue();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * Loaded within the last hour.
     */
    protected boolean isFresh() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < TimeUnit.HOURS.toMillis(1);
    }

    @Override
    public void setListener(AdLoadListener adLoadListener) {
        listener = adLoadListener;
    }

    @Override
    public void show() {
        dequeue();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void close() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onError(int errCode) {
        if (listener != null) {
            listener.onAdFailed(errCode);
        }
    }

    @Override
    public void release() {
        listener = null;
    }
}
