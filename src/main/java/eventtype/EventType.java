package eventtype;

import app.event.Listener;

/**
 * A player event type: each constant names the listener interface its subscribers implement.
 */
public interface EventType {
    Class<? extends Listener> getListenerClass();
}
