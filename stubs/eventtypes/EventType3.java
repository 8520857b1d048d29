// Stand-in for the player SDK's event-type contract (eventtypes.EventType3; no file of the tree
// holds it): each event-type constant names the listener interface its subscribers implement, and
// the event dispatchers check a listener against it before adding it.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;

public interface EventType3 {
    Class<? extends EventListener> getListenerType();
}
