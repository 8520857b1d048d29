package app.listener2;

/**
 * The ready listener (LifecycleEventType.READY, whose dispatcher calls onMarker) under the name
 * and method app/player/ui/PlayerControlsViewModel implements it by (judgement, by elimination:
 * its other no-argument handlers are the complete and buffer ones).
 */
public interface PlayAttemptListener extends MarkerListener {
    void onPlayAttempted();

    @Override
    default void onMarker() {
        onPlayAttempted();
    }
}
