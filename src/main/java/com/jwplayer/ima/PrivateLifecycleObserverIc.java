/*
 * Pauses and resumes the IMA ads manager along with the host lifecycle, and releases the ads
 * loader on destroy. The observer registers itself with the lifecycle on construction, and shares
 * the controller's resumed flag and adsManager.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import lifecycle.PrivateLifecycleObserver;

public class PrivateLifecycleObserverIc implements PrivateLifecycleObserver {

    private ImaAdsController adsManagerHolder;
    private boolean pausedByLifecycle;

    public PrivateLifecycleObserverIc(Lifecycle lifecycle, ImaAdsController adsManagerHolder) {
        this.adsManagerHolder = adsManagerHolder;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        this.adsManagerHolder.releaseAdsLoader();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        ImaAdsController adsController = this.adsManagerHolder;
        // Resumes only what this observer paused: pausedByLifecycle is set only when a pause
        // actually reached a manager, so an ad paused by other means stays paused.
        if (this.pausedByLifecycle && adsController.adsManager != null) {
            this.pausedByLifecycle = false;
            adsController.resumed = true;
            adsController.adsManager.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        ImaAdsController adsController = this.adsManagerHolder;
        // Acts only when the controller marks playback as resumed. The flag is cleared even when
        // there is no manager; in that case nothing is paused, and the next resume does nothing.
        if (adsController.resumed) {
            adsController.resumed = false;
            if (adsController.adsManager != null) {
                this.pausedByLifecycle = true;
                adsController.adsManager.pause();
            }
        }
    }
}
