// Stand-in for the player SDK's player lifecycle event types (eventtypes.PlayerEvent; no file of the
// tree holds it), in the order the player event dispatcher's cases take them: the SDK's internal
// setup, ready, setup error; each names the listener interface its subscribers implement.
package eventtypes;

import com.jwplayer.b.a.a.a_2;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum PlayerEvent implements EventType3 {
    SETUP(a_2.b_2.class),
    READY(VideoPlayerEvents.OnReadyListener.class),
    SETUP_ERROR(VideoPlayerEvents.OnSetupErrorListener.class);

    private final Class<? extends EventListener> listenerType;

    PlayerEvent(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
