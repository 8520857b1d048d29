/*
 * Marker interface with no members; it only constrains the type parameter to enums implementing
 * EventType3.
 */
package app.events;

public interface EventTyped<T extends Enum<T> & eventtypes.EventType3> {
}
