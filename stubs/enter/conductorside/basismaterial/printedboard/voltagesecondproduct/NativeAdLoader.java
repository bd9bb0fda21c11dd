/*
 * Stand-in for the ad network's SDK: the ad that RequestQueueManager queues.
 */
package enter.conductorside.basismaterial.printedboard.voltagesecondproduct;

import android.content.Context;

import soft.subcircuit.aromaticpolyamidepaper.ordianryluminaire.xenonlamp.FilledAd;
import up.plasticfitting.lightcolor.node.RequestQueueManager;

public class NativeAdLoader extends FilledAd {
    public final String placementId;

    public NativeAdLoader(Context context, String placementId) {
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
        RequestQueueManager.getInstance(context).addIfCached(this);
    }

    @Override
    protected void dequeue() {
        RequestQueueManager.getInstance(context).removeIfTask(this);
    }
}
