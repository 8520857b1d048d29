/*
 * Enumerates two event kinds, each pairing an event name string with the listener interface that
 * handles it. getEventName and getListenerClass expose these fixed pairs to code that dispatches
 * by type.
 */
package app.actionkind;

import app.event.Listener;

public enum EventType implements eventtype.EventType {
    SEEK_RANGE(SeekRangeListener.class, "seekRange"),
    PLAYLIST_ITEM_TRANSITION(PlaylistItemTransitionListener.class, "playlistItemTransition");

    public final String eventName;
    public final Class<? extends Listener> listenerType;

    EventType(Class<? extends Listener> listenerType, String eventName) {
        this.eventName = eventName;
        this.listenerType = listenerType;
    }

    public final String getEventName() {
        return eventName;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerType;
    }
}
