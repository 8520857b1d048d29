package ads.rtb;

import app.ads.result.AdFailureReason;

/**
 * Callbacks for an ad from being shown until it is closed.
 */
public interface AdEventListener {
    void onAdShown();

    void onAdClicked();

    void onAdError(AdFailureReason reason, String message);

    void onAdCompleted();

    void onAdClosed();

}
