package playlistsetup;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.callbacks2.Releasable;
import app.dispatch.LevelDispatcher;
import app.event.PlaylistItemEvent;
import app.eventtype.PlaylistEvent;
import app.listener2.PlaylistItemListener;

/**
 * Collects the playlist items the player moves to, in order: app/player/control/PlayerPresenter
 * makes one with an empty list and the dispatcher of the playlist events (scope), subscribes it to
 * PLAYLIST_ITEM and to the lifecycle's destroy, on which it leaves the dispatcher and lets the items
 * go.
 */
public final class PlaylistCollector implements PlaylistItemListener, Releasable {
    public List<PlaylistItem> items;
    public LevelDispatcher scope;

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        items.add(event.item);
    }

    @Override
    public final void release() {
        scope.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        items.clear();
    }
}
