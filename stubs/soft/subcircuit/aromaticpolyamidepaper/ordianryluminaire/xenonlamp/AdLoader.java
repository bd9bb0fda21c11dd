/*
 * Stand-in for the ad network's SDK: the ad that AdManager queues.
 */
package soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp;

import android.content.Context;

import up.plasticfitting.lightcolor.node.AdManager;

public class AdLoader extends FilledAd {
    public final String adUnitId;

    public AdLoader(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        fill();
    }

    public boolean isRecentlyLoaded() {
        return isFresh();
    }

    @Override
    protected void enqueue() {
        AdManager.getInstance(context).addAd(this);
    }

    @Override
    protected void dequeue() {
        AdManager.getInstance(context).removeAdSafe(this);
    }
}
