// Stand-in for the player SDK's playlist event types (eventtypes.PlaylistEvent2; no file of the tree
// holds it): the playlist item type the ad-aware dispatchers subscribe to; it names the listener
// interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum PlaylistEvent2 implements EventType3 {
    PLAYLIST_ITEM(VideoPlayerEvents.OnPlaylistItemListener.class);

    private final Class<? extends EventListener> listenerType;

    PlaylistEvent2(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
