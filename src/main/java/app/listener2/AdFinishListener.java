package app.listener2;

/**
 * The marker listener of LifecycleEventType.READY (its dispatcher calls onMarker) under the name
 * and method app/ads5/AdViewController implements it by.
 */
public interface AdFinishListener extends MarkerListener {
    void onAdFinished();

    @Override
    default void onMarker() {
        onAdFinished();
    }
}
