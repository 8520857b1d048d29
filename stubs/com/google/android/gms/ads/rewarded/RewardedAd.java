// Stand-in for Google Mobile Ads' rewarded ad: a load hands out a plain ad (PlainRewardedAd), or,
// where a test's own call set MobileAds.noFill, ends in the load callback's no-fill error (Java, so
// that Kotlin callers may use its accessors both as properties and as set calls).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedAd {
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract OnPaidEventListener getOnPaidEventListener();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract ResponseInfo getResponseInfo();

    public abstract void setImmersiveMode(boolean immersiveModeEnabled);

    public abstract void show(Activity activity, OnUserEarnedRewardListener rewardListener);

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        if (!MobileAds.noFill) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new PlainRewardedAd()));
        } else {
            MobileAds.answerNoFill(loadCallback);
        }
    }
}
