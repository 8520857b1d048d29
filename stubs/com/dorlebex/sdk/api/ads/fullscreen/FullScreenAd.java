// Stand-in for the renamed ad SDK that the app calls Dorlebex: a full-screen ad (not served by a registry).
package com.dorlebex.sdk.api.ads.fullscreen;

public abstract class FullScreenAd {
    public void show() {
    }
}
