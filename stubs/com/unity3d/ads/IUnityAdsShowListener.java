// Stand-in for the Unity Ads SDK's show listener (the SDK is not served by a registry; its
// listeners are Java interfaces, so Kotlin callers may take their arguments as nullable or not).
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
