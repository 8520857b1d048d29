// Stand-in for the APS/DTB ad SDK's banner view (the SDK is not served by a registry). Fetching a
// bid's markup loads the plain banner (stubs/adstandin) into the view (an empty markup fails the
// load); the impression fires once the view is first on screen, a tap on it is a click.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import adstandin.PlainAd;
import kotlin.Unit;

public class DTBAdView extends FrameLayout {
    private final DTBAdBannerListener listener;
    private boolean loaded;
    private boolean impressionFired;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String markup) {
        Handler main = new Handler(Looper.getMainLooper());
        if (markup == null || markup.isEmpty()) {
            main.post(() -> listener.onAdFailed(this));
            return;
        }
        main.post(() -> {
            removeAllViews();
            addView(PlainAd.view(getContext(), "Amazon", () -> { listener.onAdClicked(this); return Unit.INSTANCE; }));
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionFired) {
            impressionFired = true;
            listener.onImpressionFired(this);
        }
    }
}
