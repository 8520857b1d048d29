/*
 * Ties the static ImaSdkLoader.instance reference to the host lifecycle. The observer registers
 * itself on construction and sets that reference to null on destroy, so it does not outlive the
 * lifecycle owner.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import lifecycle.PrivateLifecycleObserver;

public class PrivateLifecycleObserverIec implements PrivateLifecycleObserver {

    private ImaSdkLoader adsHolder;

    public PrivateLifecycleObserverIec(Lifecycle lifecycle, ImaSdkLoader adsHolder) {
        this.adsHolder = adsHolder;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        ImaSdkLoader.instance = null;
    }
}
