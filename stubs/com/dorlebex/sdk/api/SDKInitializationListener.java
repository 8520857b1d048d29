// Stand-in for the init listener of the renamed ad SDK that the app calls Dorlebex (not served by a
// registry).
package com.dorlebex.sdk.api;

public interface SDKInitializationListener {
    void onInitSuccess();

    void onInitError(String errorReason);
}
