package app.eventtype;

import app.event.Listener;
import app.listener2.DurationHolderListener;
import app.listener2.DurationListener;
import app.listener2.RangeListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement,
 * named by what PositionEventParser reads for each (seek: position and offset; seeked: position;
 * time: position and duration), as the SDK copy's tracker and presenters name them.
 */
public enum TimeEventType implements EventType {
    SEEK(DurationListener.class),
    SEEKED(DurationHolderListener.class),
    TIME(RangeListener.class);

    private final Class<? extends Listener> listenerClass;

    TimeEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
