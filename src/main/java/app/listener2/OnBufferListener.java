package app.listener2;

/**
 * The buffer listener (PlaybackEventType.BUFFER, whose dispatcher calls onSkip; judgement: of
 * its no-argument handlers the one that shows the controls) under the name and method
 * app/player/ui/PlayerViewModel implements it by.
 */
public interface OnBufferListener extends SkipListener {
    void onResume();

    @Override
    default void onSkip() {
        onResume();
    }
}
