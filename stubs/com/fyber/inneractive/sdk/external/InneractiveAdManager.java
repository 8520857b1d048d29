// Stand-in for the Fyber (DT Exchange) ad SDK's entry point (the SDK is not served by a registry). initialize
// completes at once and tells its listener; the user and privacy settings are taken and dropped.
// noFill (set only by a test's own call) makes each ad request end in no fill.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public final class InneractiveAdManager {
    private InneractiveAdManager() {
    }

    public static boolean noFill;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        if (listener != null) {
            listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
        }
    }

    public static void setUserParams(InneractiveUserConfig config) {
    }

    public static void setGdprConsent(boolean consent) {
    }

    public static void setLgpdConsent(boolean consent) {
    }

    public static void setUSPrivacyString(String privacyString) {
    }

    public static void currentAudienceAppliesToCoppa() {
    }

    private static boolean currentUserIsAChild;

    public static void currentAudienceIsAChild() {
        currentUserIsAChild = true;
    }

    // Whether the audience was marked as a child.
    public static boolean isCurrentUserAChild() {
        return currentUserIsAChild;
    }
}
