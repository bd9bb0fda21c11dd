/*
 * Callbacks for an ad unit's load result, click, show and close.
 */
package up.plasticfitting.lightcolor.node;

public interface AdLoadListener {
    void onAdLoaded(AdUnit ad);

    void onAdClicked();

    void onAdFailed(int internalId);

    void onAdClosed();
    void onAdShown();
}
