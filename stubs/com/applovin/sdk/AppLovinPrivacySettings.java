// Stand-in for the AppLovin ad SDK's privacy settings (the SDK is not served by a registry): the
// flags are taken and dropped.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }

    public static void setHasUserConsent(boolean value, Context context) {
    }
}
