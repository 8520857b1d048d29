/*
 * Holds a list of AdBreak objects that is emptied whenever the dispatcher reports a new playlist
 * item. The constructor registers the tracker for PLAYLIST_ITEM events and posts to the given
 * handler a uw_2 task built with the tracker and the lifecycle.
 */
package welnonex;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import app.events.PlaylistEventDispatcher;

import com.applovin.impl.uw_2;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdBreak;

import events.PlaylistEvent2;

import java.util.ArrayList;
import java.util.List;

public final class AdBreakTracker implements VideoPlayerEvents.OnPlaylistItemListener {

    /**
     * Public so PlaylistLifecycleObserver can unregister this tracker from the same dispatcher.
     */
    public PlaylistEventDispatcher eventBus;
    public List<AdBreak> adBreaks = new ArrayList<>();

    public AdBreakTracker(Lifecycle lifecycle, Handler handler, PlaylistEventDispatcher eventBus) {
        this.eventBus = eventBus;
        handler.post(new uw_2(this, lifecycle, 17));
        eventBus.addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        adBreaks.clear();
    }
}
