// Stand-in for Google Mobile Ads' interstitial ad: a load hands out a plain ad
// (admanager.PlainAdManagerInterstitialAd, the one plain interstitial), or, where a test's own
// call set MobileAds.noFill, ends in the load callback's no-fill error (Java, so that Kotlin
// callers may use its accessors both as properties and as set calls).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.PlainAdManagerInterstitialAd;

public abstract class InterstitialAd {
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract OnPaidEventListener getOnPaidEventListener();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract ResponseInfo getResponseInfo();

    public abstract String getAdUnitId();

    public abstract void setImmersiveMode(boolean immersiveModeEnabled);

    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (!MobileAds.noFill) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new PlainAdManagerInterstitialAd(adUnitId)));
        } else {
            MobileAds.answerNoFill(loadCallback);
        }
    }
}
