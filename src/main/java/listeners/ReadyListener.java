package listeners;

import app.listener2.MarkerListener;

/**
 * The ready listener (LifecycleEventType.READY, whose dispatcher calls onMarker) under the name
 * and method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface ReadyListener extends MarkerListener {
    void onReady();

    @Override
    default void onMarker() {
        onReady();
    }
}
