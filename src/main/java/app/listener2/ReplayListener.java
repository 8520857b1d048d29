package app.listener2;

/**
 * The buffer listener (PlaybackEventType.BUFFER, whose dispatcher calls onSkip) under the name
 * and method app/player/ui/PlayerControlsViewModel implements it by (it shows the buffering
 * state).
 */
public interface ReplayListener extends SkipListener {
    void onReplay();

    @Override
    default void onSkip() {
        onReplay();
    }
}
