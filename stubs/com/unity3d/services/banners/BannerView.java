// Stand-in for the Unity Ads SDK's banner view and its listener (the SDK is not served by a
// registry; the listener is a Java interface as the SDK's is, so callers may take its arguments as
// nullable or not). load (on the main thread) fills any non-empty placement once UnityAds is
// initialized: the plain ad's panel (stubs/adstandin) becomes its content and onBannerLoaded is
// told; else onBannerFailedToLoad (UNKNOWN when not initialized, NO_FILL for no placement). A tap
// on the panel is onBannerClick; the view coming on screen is onBannerShown. `a` stands for an
// internal member the app's merged lambda classes call, whose body is not in the tree: it does
// nothing.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import adstandin.PlainAd;
import kotlin.Unit;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerAdView);

        void onBannerLeftApplication(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);
    }

    private final Activity activity;
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.activity = activity;
        this.placementId = placementId;
        this.size = size;
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!UnityAds.isInitialized()) {
                if (listener != null) {
                    listener.onBannerFailedToLoad(this, new BannerErrorInfo("Unity Ads is not initialized.", BannerErrorCode.UNKNOWN));
                }
            } else if (placementId.isEmpty()) {
                if (listener != null) {
                    listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId + ".", BannerErrorCode.NO_FILL));
                }
            } else {
                removeAllViews();
                addView(PlainAd.view(activity, "Unity Ads", () -> {
                    if (listener != null) {
                        listener.onBannerClick(this);
                    }
                    return Unit.INSTANCE;
                }));
                if (listener != null) {
                    listener.onBannerLoaded(this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onBannerShown(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    public static void a(BannerView view) {
    }
}
