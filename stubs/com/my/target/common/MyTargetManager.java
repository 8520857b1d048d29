// Stand-in for the myTarget ad SDK's entry point (the SDK is not served by a registry): initSdk
// marks the SDK started. noFill is set only by a test's own call: while it is set, the stand-in's
// ads end their loads in onNoAd.
package com.my.target.common;

import android.content.Context;

public final class MyTargetManager {
    public static boolean noFill;
    private static boolean initialized;

    private MyTargetManager() {
    }

    public static void initSdk(Context context) {
        initialized = true;
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
