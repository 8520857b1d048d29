/*
 * Event that carries its source host and a playlist item, which must be non-null, for
 * SeekRangeListener.onSeekRange handlers.
 */
package app.actionkind;

import androidx.annotation.NonNull;

import app.event.EventBase;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import playback.Listenable;

public final class SeekRangeEvent extends EventBase {
    public final PlaylistItem playlistItem;

    public SeekRangeEvent(Listenable listenableHost, @NonNull PlaylistItem playlistItem) {
        super(listenableHost);
        this.playlistItem = playlistItem;
    }
}
