// Stand-in for the Unity Ads SDK's load listener (the SDK is not served by a registry; its
// listeners are Java interfaces, so Kotlin callers may take their arguments as nullable or not).
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
