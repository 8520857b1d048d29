// Stand-in for the Bigo ad SDK's interstitial loader (the SDK is not served by a registry). Like the
// rewarded loader it never fills: a load ends in the listener's onError (no fill) on the main
// thread.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(InterstitialAdRequest request) {
        AdLoadListener<InterstitialAd> target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onError(new AdError(1004, "no fill"));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
