// Stand-in for the Pangle ad SDK's banner (the SDK is not served by a registry): it loads like the
// full-screen ads (PAGFullScreenAd) and its view is the plain ad (stubs/adstandin); a tap on it is a
// click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import adstandin.PlainAd;
import kotlin.Unit;

public class PAGBannerAd {
    private PAGBannerAdInteractionListener listener;
    private View view;

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!PAGSdk.isInitSuccess()) {
                listener.onError(10000, "The SDK is not initialized.");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onError(20001, "No ad for an empty placement.");
            } else {
                listener.onAdLoaded(new PAGBannerAd());
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            view = PlainAd.view(PAGSdk.appContext(), "Pangle", () -> {
                if (listener != null) listener.onAdClicked();
                return Unit.INSTANCE;
            });
            // On screen once it is placed in a window.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShowed();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}
