package listeners;

import app.listener2.SkipListener;

/**
 * The buffer listener (PlaybackEventType.BUFFER, whose dispatcher calls onSkip) under the name and
 * method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface BufferListener extends SkipListener {
    void onBuffer();

    @Override
    default void onSkip() {
        onBuffer();
    }
}
