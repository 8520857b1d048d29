package app.eventtype;

import app.event.Listener;
import app.listener2.ArrayListListener;
import app.listener2.PlaylistItemListener;
import app.listener2.SimpleListener;


/**
 * Event types of one player dispatcher, each with the listener interface its subscribers implement.
 */
public enum PlaylistEvent implements EventType {
    PLAYLIST(ArrayListListener.class),
    PLAYLIST_ITEM(PlaylistItemListener.class),
    PLAYLIST_COMPLETE(SimpleListener.class);

    private final Class<? extends Listener> listenerClass;

    PlaylistEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
