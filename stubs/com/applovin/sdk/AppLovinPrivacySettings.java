// Stand-in for the AppLovin ad SDK's privacy settings (the SDK is not served by a registry): it
// keeps the flags last set, where the SDK's own getters read them back.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean doNotSell;
    private static boolean userConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static void setHasUserConsent(boolean value, Context context) {
        userConsent = value;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }
}
