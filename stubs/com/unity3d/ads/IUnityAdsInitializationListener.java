// Stand-in for the Unity Ads SDK's initialization listener (the SDK is not served by a registry;
// its listeners are Java interfaces, so Kotlin callers may take their arguments as nullable or not).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
