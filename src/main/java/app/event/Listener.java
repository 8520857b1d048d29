package app.event;

/**
 * Marker of every player event listener: the dispatchers keep listeners under this type and cast
 * each to the interface its event type names (EventType.getListenerClass).
 */
public interface Listener {
}
