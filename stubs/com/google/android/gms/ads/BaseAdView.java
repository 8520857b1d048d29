// Stand-in for Google Mobile Ads' banner view: a frame that holds its unit id, size, listeners and
// last response; a load fills it with a plain view and tells the listener it loaded, or, where a
// test's own call set MobileAds.noFill, ends in the listener's no-fill error (Java, so that Kotlin
// callers may use its accessors both as properties and as set calls).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    /** Null: the stand-in never gets an answer from an ad server. */
    public ResponseInfo getResponseInfo() { return null; }

    public void loadAd(AdRequest request) {
        if (!MobileAds.noFill) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                removeAllViews();
                addView(new android.view.View(getContext()));
                if (adListener != null) adListener.onAdLoaded();
            });
            return;
        }
        MobileAds.answerNoFill(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
            return kotlin.Unit.INSTANCE;
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
