package app.listener2;

/**
 * The player-ready listener (LifecycleEventType.READY, whose dispatcher calls onMarker) under the
 * names its subscribers implement it by: onAdResponse (ViewabilityTracker2) and onResume
 * (app/player/control/PlayerPresenter, which marks the page bridge ready and runs the calls queued
 * before).
 */
public interface AdResponseProcessor extends MarkerListener {
    default void onAdResponse() {
        onResume();
    }

    default void onResume() {
    }

    @Override
    default void onMarker() {
        onAdResponse();
    }
}
