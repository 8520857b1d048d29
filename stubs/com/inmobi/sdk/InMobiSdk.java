// Stand-in for the InMobi ad SDK's entry point (the SDK is not served by a registry). init
// completes at once and tells its listener; the user, consent and log settings are taken and
// dropped. noFill (set only by a test's own call) makes each interstitial load end in no fill.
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

    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    public static boolean noFill;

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

    public static void setLogLevel(LogLevel level) {
    }

    public static void updateGDPRConsent(JSONObject consent) {
    }

    public static void setAge(int age) {
    }

    public static void setAgeGroup(AgeGroup group) {
    }

    public static void setGender(Gender gender) {
    }

    // An internal start step of the SDK (its R8 name), run by sdkinit.SdkInitTask; the stand-in has nothing to do for it.
    public static void b() {
    }
}
