package app.listener2;

import app.event.ListIntEvent;

/**
 * The captions-list listener (ControlEvent.CAPTIONS_LIST, whose dispatcher calls onListInt)
 * under the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnCaptionsListListener extends ListIntListener {
    void onPlaylistUpdated(ListIntEvent event);

    @Override
    default void onListInt(ListIntEvent event) {
        onPlaylistUpdated(event);
    }
}
