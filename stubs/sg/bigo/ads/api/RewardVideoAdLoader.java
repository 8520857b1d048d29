// Stand-in for the Bigo ad SDK's rewarded video loader (the SDK is not served by a registry). It
// never fills: a load ends in the listener's onError (no fill) on the main thread.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        AdLoadListener<RewardVideoAd> target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onError(new AdError(1004, "no fill"));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
