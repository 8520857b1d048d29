// Stand-in for the player SDK's captions event types, in the order the captions event dispatcher's cases take them (eventtypes.CaptionsEvent; no file of the tree
// holds it); each names the listener interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum CaptionsEvent implements EventType3 {
    CAPTIONS_LIST(VideoPlayerEvents.OnCaptionsListListener.class),
    CAPTIONS_CHANGED(VideoPlayerEvents.OnCaptionsChangedListener.class);

    private final Class<? extends EventListener> listenerType;

    CaptionsEvent(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
