/*
 * Event that pairs its source with a list of JW Player playlist items; the list reference is
 * stored as given, not copied.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;

import playback.Listenable;

public final class ArrayListEvent extends EventBase {
    public final ArrayList<PlaylistItem> items;

    public ArrayListEvent(@NonNull Listenable listenable, @NonNull ArrayList<PlaylistItem> items) {
        super(listenable);
        this.items = items;
    }
}
