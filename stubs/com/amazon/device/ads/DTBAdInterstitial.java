// Stand-in for the APS/DTB ad SDK's interstitial renderer (the SDK is not served by a registry).
// Fetching a bid's markup loads it (an empty markup fails the load); show opens the plain
// full-screen ad (stubs/adstandin) and calls the listener as the SDK does: opened and impression
// once it is on screen, clicked for a tap, closed when the user leaves it.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import adstandin.PlainAd;
import kotlin.Unit;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private String markup;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(String markup) {
        Handler main = new Handler(Looper.getMainLooper());
        if (markup == null || markup.isEmpty()) {
            main.post(() -> listener.onAdFailed(null));
        } else {
            this.markup = markup;
            main.post(() -> listener.onAdLoaded(null));
        }
    }

    public void show() {
        if (markup == null) {
            return;
        }
        markup = null;
        PlainAd.showFullScreen(context, "Amazon",
                () -> { listener.onAdOpen(null); listener.onImpressionFired(null); return Unit.INSTANCE; },
                () -> { listener.onAdClicked(null); return Unit.INSTANCE; },
                () -> { listener.onAdClosed(null); return Unit.INSTANCE; });
    }
}
