// Stand-in for the player SDK's buffer event types (eventtypes.BufferEvent2; no file of the tree
// holds it); each names the listener interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum BufferEvent2 implements EventType3 {
    BUFFER_CHANGE(VideoPlayerEvents.OnBufferChangeListener.class);

    private final Class<? extends EventListener> listenerType;

    BufferEvent2(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
