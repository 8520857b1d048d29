package app.listener2;

import app.event.SourceRefEvent;

/**
 * The pause listener (PlaybackEventType.PAUSE, whose dispatcher calls onSourceRef) under the
 * name and method app/player/ui/PlayerViewModel and PlayerControlsViewModel implement it by.
 */
public interface OnPauseListener extends SourceRefListener {
    void onSeekDone(SourceRefEvent event);

    @Override
    default void onSourceRef(SourceRefEvent event) {
        onSeekDone(event);
    }
}
