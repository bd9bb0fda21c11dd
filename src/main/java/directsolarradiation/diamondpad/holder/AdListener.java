/*
 * Callbacks that AdLoader forwards; it turns onAdShown into onAdImpression and drops the failure
 * id.
 */
package directsolarradiation.diamondpad.holder;

import up.plasticfitting.lightcolor.node.AdUnit;

public interface AdListener {
    void onAdLoaded(AdUnit ad);

    void onAdFailed();

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();
}
