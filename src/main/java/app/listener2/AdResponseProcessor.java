package app.listener2;

/**
 * The player-ready listener (LifecycleEventType.READY, whose dispatcher calls onMarker) under the
 * name its subscribers implement it by.
 */
public interface AdResponseProcessor extends MarkerListener {
    void onAdResponse();

    @Override
    default void onMarker() {
        onAdResponse();
    }
}
