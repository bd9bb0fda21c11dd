/*
 * Fetches one AdUnit by asking RequestQueueManager first and AdManager second, giving both the
 * same relay so that their later callbacks reach the current AdListener. An ad can arrive as a
 * return value or as an onAdLoaded callback. The delivered flag is reset by each load and covers
 * both paths, so the listener hears of one ad per load.
 */
package directsolarradiation.diamondpad.holder;

import android.content.Context;

import up.plasticfitting.lightcolor.node.AdLoadListener;
import up.plasticfitting.lightcolor.node.AdManager;
import up.plasticfitting.lightcolor.node.AdUnit;
import up.plasticfitting.lightcolor.node.RequestQueueManager;

/**
 * Asks the ad coordinators for one ad: RequestQueueManager first, AdManager when that gives
 * none. A load hands its listener at most one ad, whether it comes back at once or through a
 * callback.
 */
public class AdLoader {
    private final Context context;
    private AdListener listener;
    /**
     * Set by deliver on the first ad handed over in a load, and cleared again by the next load.
     */
    private boolean delivered;

    /**
     * Forwards the coordinators' callbacks to the listener.
     */
    private final AdLoadListener relay = new AdLoadListener() {
        @Override
        public void onAdLoaded(AdUnit ad) {
            deliver(ad);
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdFailed(int internalId) {
            if (listener != null) {
                listener.onAdFailed();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdShown() {
            if (listener != null) {
                listener.onAdImpression();
            }
        }
    };

    public AdLoader(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        delivered = false;
        AdUnit ad = RequestQueueManager.getInstance(context).tryLoad(relay);
        // The !delivered check skips AdManager when tryLoad has already handed an ad over through
        // relay before returning null.
        if (ad == null && !delivered) {
            ad = AdManager.getInstance(context).requestAd(relay);
        }
        if (ad != null) {
            deliver(ad);
        }
    }

    private void deliver(AdUnit ad) {
        // With no listener the ad is dropped and delivered stays false, so a later ad from the
        // same load can still get through.
        if (delivered || listener == null) {
            return;
        }
        delivered = true;
        listener.onAdLoaded(ad);
    }
}
