package app.actionkind;

import app.event.RewardedFailureCallback;
import app.eventtype.EventDescriptor;

/**
 * Each constant pairs the listener interface a subscriber must implement with the event name it is
 * known by.
 */
public enum EventType implements EventDescriptor {
    SEEK_RANGE(SeekRangeListener.class, "seekRange"),
    PLAYLIST_ITEM_TRANSITION(PlaylistItemTransitionListener.class, "playlistItemTransition");

    public final String eventName;
    public final Class<? extends RewardedFailureCallback> listenerType;

    /**
     * The listener type comes first and the name second.
     */
    EventType(Class<? extends RewardedFailureCallback> listenerType, String eventName) {
        this.eventName = eventName;
        this.listenerType = listenerType;
    }

    @Override
    public final String getEventName() {
        return eventName;
    }

    @Override
    public final Class<? extends RewardedFailureCallback> getListenerType() {
        return listenerType;
    }
}
