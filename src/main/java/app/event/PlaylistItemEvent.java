/*
 * Event pairing a JW Player PlaylistItem with its int index; the item is required non-null, and
 * both fields are final once set.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import playback.Listenable;

public final class PlaylistItemEvent extends EventBase {
    public final int index;
    public final PlaylistItem item;

    public PlaylistItemEvent(@NonNull Listenable listenable, int index, @NonNull PlaylistItem playlistItem) {
        super(listenable);
        this.index = index;
        this.item = playlistItem;
    }
}
