// Stand-in for the APS/DTB ad SDK's registration entry point (the SDK is not served by a
// registry): it records the app key it is started with; the settings calls are taken and dropped.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static volatile String appKey;

    private AdRegistration() {
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static void getInstance(String key, Context context) {
        appKey = key;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void useGeoLocation(boolean enabled) {
    }

    public static void enableTesting(boolean enabled) {
    }

    public static void enableLogging(boolean enabled) {
    }
}
