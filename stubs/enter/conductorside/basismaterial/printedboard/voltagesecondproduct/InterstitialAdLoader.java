/*
 * Stand-in for the ad network's SDK: the ad that AdPreloader queues.
 */
package enter.conductorside.basismaterial.printedboard.voltagesecondproduct;

import android.content.Context;

import soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.FilledAd;
import up.plasticfitting.lightcolor.node.AdPreloader;

public class InterstitialAdLoader extends FilledAd {
    public final String placementId;

    public InterstitialAdLoader(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        fill();
    }

    public boolean isReady() {
        return isFresh();
    }

    @Override
    protected void enqueue() {
        AdPreloader.getInstance(context).recycle(this);
    }

    @Override
    protected void dequeue() {
        AdPreloader.getInstance(context).discardAd(this);
    }
}
