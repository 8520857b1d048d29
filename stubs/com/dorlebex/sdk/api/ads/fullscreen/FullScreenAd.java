// Stand-in for the renamed ad SDK that the app calls Dorlebex: a full-screen ad (not served by a registry).
// A loaded ad shows once: the callback hears it shown, its impression and its close (the subclass says how).
package com.dorlebex.sdk.api.ads.fullscreen;

public abstract class FullScreenAd {
    private boolean shown;

    public void show() {
        if (shown) {
            onShowFailed("The ad was shown already.");
            return;
        }
        shown = true;
        onShown();
    }

    protected abstract void onShown();

    protected abstract void onShowFailed(String message);
}
