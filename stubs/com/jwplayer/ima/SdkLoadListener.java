// Stand-in for the player SDK's IMA loader callback (no file of the tree holds it): told once
// whether the ads SDK may be used. The loader com/jwplayer/ima/ImaSdkLoader implements it as
// onSdkLoaded and hands itself to com/jwplayer/ima/EntitlementCheckTask, which reports its
// entitlement answer as onEntitlementResult: the same result, so that one forwards.
package com.jwplayer.ima;

public interface SdkLoadListener {
    void onSdkLoaded(boolean success);

    default void onEntitlementResult(Boolean canPlayAds) {
        onSdkLoaded(canPlayAds);
    }
}
