package eventtypes;

import app.eventtype.EventType;
import app.event.Listener;
import app.listener2.ListCountListener;
import app.listener2.VolumeListener;

/**
 * Event types of one player dispatcher, in the order its cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum AudioTrackEventType implements EventType {
    AUDIO_TRACKS(ListCountListener.class),
    AUDIO_TRACK_CHANGED(VolumeListener.class);

    private final Class<? extends Listener> listenerClass;

    AudioTrackEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
