// Stand-in for the player SDK's lifecycle dispatcher (com.jwplayer.lifecycle.LifecycleEventDispatcher;
// no file of the tree holds it): the player's parts register for their owner's lifecycle events,
// and each is told of them through the interface it implements. On resume a part is told through
// Resumable.resume() or, as the SDK copy's player parts take it (player/core/PlayerController,
// app/playback/PlayerHost, app/player/control/PlayerPresenter, player/ads/PlayerAdsPresenter, whose
// stop() goes on after a pause), Stoppable.stop(); on stop through Restartable.restart() (what
// PlayerPresenter, which registers for ON_STOP, implements besides those); on pause through
// Pausable.pause(); on destroy through Releasable.release().
package com.jwplayer.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.callbacks2.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Releasable;
import app.callbacks2.Restartable;
import app.callbacks2.Resumable;
import app.callbacks2.Stoppable;

public class LifecycleEventDispatcher {
    private final Map<LifecycleEvent, List<Object>> observers = new EnumMap<>(LifecycleEvent.class);

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            switch (event) {
                case ON_RESUME:
                    for (Object observer : observersOf(LifecycleEvent.ON_RESUME)) {
                        if (observer instanceof Resumable) {
                            ((Resumable) observer).resume();
                        } else {
                            ((Stoppable) observer).stop();
                        }
                    }
                    break;
                case ON_PAUSE:
                    for (Object observer : observersOf(LifecycleEvent.ON_PAUSE)) {
                        ((Pausable) observer).pause();
                    }
                    break;
                case ON_STOP:
                    for (Object observer : observersOf(LifecycleEvent.ON_STOP)) {
                        ((Restartable) observer).restart();
                    }
                    break;
                case ON_DESTROY:
                    for (Object observer : observersOf(LifecycleEvent.ON_DESTROY)) {
                        ((Releasable) observer).release();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    public void addObserver(LifecycleEvent event, Object observer) {
        List<Object> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.add(observer);
    }

    private List<Object> observersOf(LifecycleEvent event) {
        List<Object> list = observers.get(event);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
