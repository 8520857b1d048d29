package app.listener2;

/**
 * The ready listener (LifecycleEventType.READY, whose dispatcher calls onMarker; judgement, as
 * for PlayerControlsViewModel's PlayAttemptListener) under the name and method
 * app/player/ui/PlayerViewModel implements it by.
 */
public interface OnReadyListener extends MarkerListener {
    void onPlayAttempted();

    @Override
    default void onMarker() {
        onPlayAttempted();
    }
}
