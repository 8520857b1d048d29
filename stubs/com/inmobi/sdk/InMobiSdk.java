// Stand-in for the InMobi ad SDK's entry point (the SDK is not served by a registry). init
// completes at once and tells its listener; the user and consent settings are taken and dropped.
package com.inmobi.sdk;

import android.content.Context;
import org.json.JSONObject;

public final class InMobiSdk {
    public enum AgeGroup {
        BELOW_18,
        BETWEEN_18_AND_24,
        BETWEEN_25_AND_29,
        BETWEEN_30_AND_34,
        BETWEEN_35_AND_44,
        BETWEEN_45_AND_54,
        BETWEEN_55_AND_65,
        ABOVE_65
    }

    public enum Gender {
        FEMALE,
        MALE
    }

    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private static volatile boolean initialized;

    private InMobiSdk() {
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }

    public static void setIsAgeRestricted(boolean restricted) {
    }

    public static void updateGDPRConsent(JSONObject consent) {
    }

    public static void setAge(int age) {
    }

    public static void setAgeGroup(AgeGroup group) {
    }

    public static void setGender(Gender gender) {
    }
}
