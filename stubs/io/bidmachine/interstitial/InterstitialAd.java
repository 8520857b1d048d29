// Stand-in for the BidMachine ad SDK's interstitial (the SDK is not served by a registry). A load
// with a bid payload holds that bid's ad (onAdLoaded on the main thread); one without a payload
// has nothing to render and ends in onAdLoadFailed with the no-fill code. A held ad shows once as
// a plain full-screen ad (stubs/adstandin): an impression once on screen, a tap as a click,
// leaving it as closed (finished); a show without a held ad fails.
package io.bidmachine.interstitial;

import adstandin.PlainAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.bidmachine.utils.BMError;
import kotlin.Unit;

public class InterstitialAd {
    private final Context context;
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAd load(InterstitialRequest request) {
        InterstitialListener target = listener;
        String payload = request.getBidPayload();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = payload != null && !payload.isEmpty();
            if (target == null) return;
            if (loaded) {
                target.onAdLoaded(this);
            } else {
                target.onAdLoadFailed(this, new BMError(BMError.NO_FILL_CODE, "No bid payload to load."));
            }
        });
        return this;
    }

    public boolean canShow() {
        return loaded;
    }

    public boolean isExpired() {
        return false;
    }

    public void show() {
        if (!loaded) {
            if (listener != null) listener.onAdShowFailed(this, new BMError(BMError.NO_FILL_CODE, "No ad loaded."));
            return;
        }
        loaded = false;
        PlainAd.showFullScreen(context, "BidMachine",
                () -> { if (listener != null) listener.onAdImpression(this); return Unit.INSTANCE; },
                () -> { if (listener != null) listener.onAdClicked(this); return Unit.INSTANCE; },
                () -> { if (listener != null) listener.onAdClosed(this, true); return Unit.INSTANCE; });
    }
}
