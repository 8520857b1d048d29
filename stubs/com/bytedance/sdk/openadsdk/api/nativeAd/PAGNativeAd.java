// Stand-in for the Pangle ad SDK's native ad (the SDK is not served by a registry): it loads like
// the full-screen ads (PAGFullScreenAd: a non-empty placement once the SDK is initialized, else
// 20001 or 10000); its data are the plain ad's texts; registering views shows it (onAdShowed) and
// makes a tap on a clickable view a click.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public class PAGNativeAd {
    private List<View> clickViews;

    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!PAGSdk.isInitSuccess()) {
                listener.onError(10000, "The SDK is not initialized.");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onError(20001, "No ad for an empty placement.");
            } else {
                listener.onAdLoaded(new PAGNativeAd());
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData("Pangle ad", "A plain ad.", "Open");
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        listener.onAdShowed();
    }

    public void unregisterView() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            clickViews = null;
        }
    }
}
