// Stand-in for the player SDK's playlist event dispatcher (app.events.PlaylistEventDispatcher; no
// file of the tree holds it): delivers the playlist item event to the playlist item listeners,
// through the tree's BaseEventDispatcher.
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

import eventtypes.PlaylistEvent2;

public final class PlaylistEventDispatcher extends BaseEventDispatcher<PlaylistEvent2> {
    public PlaylistEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public void dispatch(PlaylistEvent2 event, Set<EventListener> listeners, Event eventObject) {
        if (event == PlaylistEvent2.PLAYLIST_ITEM) {
            for (EventListener listener : listeners) {
                ((VideoPlayerEvents.OnPlaylistItemListener) listener).onPlaylistItem((PlaylistItemEvent) eventObject);
            }
        }
    }
}
