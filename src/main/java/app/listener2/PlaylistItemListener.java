/*
 * Listener subtype whose only callback method receives a PlaylistItemEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.PlaylistItemEvent;

public interface PlaylistItemListener extends Listener {
    void onPlaylistItem(PlaylistItemEvent event);
}
