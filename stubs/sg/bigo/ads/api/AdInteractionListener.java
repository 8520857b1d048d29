// Stand-in for the Bigo ad SDK's ad interaction listener (the SDK is not served by a registry).
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
