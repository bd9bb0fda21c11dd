/*
 * Stand-in for the ad network's SDK: the ad that AdMapPreloader queues.
 */
package soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp;

import android.content.Context;

import up.plasticfitting.lightcolor.node.AdMapPreloader;

public class InterstitialLoader extends FilledAd {
    public final String tag;

    public InterstitialLoader(Context context, String value, String key) {
        super(context);
        this.tag = key;
    }

    public void initAd() {
        fill();
    }

    public boolean isRecentlyLoaded() {
        return isFresh();
    }

    @Override
    protected void enqueue() {
        AdMapPreloader.getInstance(context).recycle(this);
    }

    @Override
    protected void dequeue() {
        AdMapPreloader.getInstance(context).discardAd(this);
    }
}
