// Stand-in for the Bigo ad SDK's full-screen ad (the SDK is not served by a registry). The
// stand-in's loaders never fill, so no instance reaches an adapter; show reports that no ad is
// there.
package sg.bigo.ads.api;

import android.app.Activity;

public class InterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener != null) {
            listener.onAdError(new AdError(2005, "no ad loaded"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
