// Stand-in for the InMobi ad SDK's interstitial (the SDK is not served by a registry). A load holds
// a plain ad and tells the listener's onAdLoadSucceeded on the main thread; where a test's own call
// set InMobiSdk.noFill it ends in onAdLoadFailed with NO_FILL instead. show puts the plain ad on the
// screen (adstandin.PlainAd) and tells the listener the display, the impression, a tap as a click
// and the user leaving it as the dismissal. The request's extras are kept.
package com.inmobi.ads;

import adstandin.PlainAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import java.util.Collections;
import java.util.Map;
import kotlin.Unit;

public class InMobiInterstitial {
    private final Context context;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = Collections.emptyMap();
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void load() {
        boolean fill = !InMobiSdk.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (fill) {
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            } else {
                listener.onAdLoadFailed(this,
                        new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad available."));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        PlainAd.showFullScreen(context, "InMobi",
                () -> { listener.onAdImpression(this); return Unit.INSTANCE; },
                () -> { listener.onAdClicked(this, Collections.emptyMap()); return Unit.INSTANCE; },
                () -> { listener.onAdDismissed(this); return Unit.INSTANCE; });
    }
}
