// Stand-in for the renamed ad SDK that the app calls Dorlebex: its entry point (not served by a registry).
// initialize completes at once and tells its listener.
package com.dorlebex.sdk.api;

import android.content.Context;

public final class Dorlebex {
    private static volatile boolean initialised;

    private Dorlebex() {
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void initialize(Context context, String publisherId, String securityToken, SDKInitializationListener listener) {
        initialised = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }
}
