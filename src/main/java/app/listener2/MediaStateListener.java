package app.listener2;

/**
 * The buffer listener (PlaybackEventType.BUFFER, whose dispatcher calls onSkip) under the name and
 * method app/player/state/PlayerStateTracker implements it by (its other no-argument playback
 * handler, onIdle, is the IDLE listener IdleListener).
 */
public interface MediaStateListener extends SkipListener {
    void onLoading();

    @Override
    default void onSkip() {
        onLoading();
    }
}
