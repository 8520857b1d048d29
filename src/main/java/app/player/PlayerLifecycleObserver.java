/*
 * Ties a ViewabilityTracker2's handler and event listeners to an Android lifecycle, registering
 * itself in the constructor. Resume posts a CheckTask after 500 ms, pause drops everything pending
 * on the tracker's handler, and destroy does the same and also unregisters the tracker from
 * AD_PLAY ad events and READY player events.
 */
package app.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import events.AdEvent2;
import events.PlayerEvent;
import lifecycle.LifecycleListener;

/**
 * Observer that stops and restarts the tracker's scheduled checks with a lifecycle
 */
public class PlayerLifecycleObserver implements LifecycleListener
{
    public ViewabilityTracker2 player;

    public PlayerLifecycleObserver(Lifecycle lifecycle, ViewabilityTracker2 player)
    {
        this.player = player;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume()
    {
        player.handler.postDelayed(new ViewabilityTracker2.CheckTask(player), 500L);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause()
    {
        // Passing null removes every pending callback and message on this handler, not only
        // CheckTask posts.
        player.handler.removeCallbacksAndMessages(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy()
    {
        player.handler.removeCallbacksAndMessages(null);
        player.adEventManager.removeListener(AdEvent2.AD_PLAY, player);
        player.playerEventManager.removeListener(PlayerEvent.READY, player);
    }
}
