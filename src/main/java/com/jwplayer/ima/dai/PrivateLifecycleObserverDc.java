/*
 * Connects a lifecycle to the DAI ads controller: the constructor registers this observer, and
 * lifecycle pause and resume call the controller's pauseAd and resumeAd, which act only during an
 * ad break.
 */
package com.jwplayer.ima.dai;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import lifecycle.PlayerLifecycleObserver;

/**
 * Forwards lifecycle pause / resume to the DAI ads controller.
 */
public class PrivateLifecycleObserverDc implements PlayerLifecycleObserver {
    private ImaDaiAdsController controller;
    public PrivateLifecycleObserverDc(Lifecycle lifecycle, ImaDaiAdsController controller){
        this.controller = controller;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        controller.pauseAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        controller.resumeAd();
    }
}
