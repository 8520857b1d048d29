/*
 * Registers on the host lifecycle and, on each resume, restarts ad playback through the holder
 * when the holder has flagged a resume as pending.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import lifecycle.PrivateLifecycleObserver;

public class PrivateLifecycleObserverIvp implements PrivateLifecycleObserver {

    private AdStateHolder adPlayerHolder;

    public PrivateLifecycleObserverIvp(Lifecycle lifecycle, AdStateHolder adPlayerHolder) {
        this.adPlayerHolder = adPlayerHolder;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        AdStateHolder adPlayer = this.adPlayerHolder;
        // Without the pending flag, a resume leaves the ad state alone.
        if (adPlayer.resumePending) {
            adPlayer.resumePlayback();
        }
    }
}
