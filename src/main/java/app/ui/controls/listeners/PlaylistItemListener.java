package app.ui.controls.listeners;

import app.event.SourceRefEvent;
import app.listener2.SourceRefListener;

/**
 * The pause listener (PlaybackEventType.PAUSE, whose dispatcher calls onSourceRef) under the name
 * and method app/ui/controls/ControlsVisibilityManager implements it by (app.listener2's
 * PlaylistItemListener is the playlist dispatcher's PLAYLIST_ITEM listener, another one).
 */
public interface PlaylistItemListener extends SourceRefListener {
    void onPlaylistItem(SourceRefEvent event);

    @Override
    default void onSourceRef(SourceRefEvent event) {
        onPlaylistItem(event);
    }
}
