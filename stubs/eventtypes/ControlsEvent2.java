// Stand-in for the player SDK's controls event types, in the order the controls event dispatcher's cases take them (eventtypes.ControlsEvent2; no file of the tree
// holds it); each names the listener interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum ControlsEvent2 implements EventType3 {
    CONTROLS(VideoPlayerEvents.OnControlsListener.class),
    DISPLAY_CLICK(VideoPlayerEvents.OnDisplayClickListener.class),
    CONTROLBAR_VISIBILITY(VideoPlayerEvents.OnControlBarVisibilityListener.class);

    private final Class<? extends EventListener> listenerType;

    ControlsEvent2(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
