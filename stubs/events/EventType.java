// Stand-in for the player SDK's event type interface as its other version names it (events.EventType;
// no file of the tree holds it): an event's name on the page and the listener type its subscribers
// implement. com/jwplayer/seek/ListenerType implements it.
package events;

import com.jwplayer.pub.api.events.EventListener;

public interface EventType {
    String getName();

    Class<? extends EventListener> getListenerClass();
}
