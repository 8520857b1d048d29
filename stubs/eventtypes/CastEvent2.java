// Stand-in for the player SDK's cast event types (eventtypes.CastEvent2; no file of the tree holds
// it): the one type of the cast event dispatcher, whose subscribers are cast listeners.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.CastingEvents;

public enum CastEvent2 implements EventType3 {
    CAST(CastingEvents.OnCastListener.class);

    private final Class<? extends EventListener> listenerType;

    CastEvent2(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
