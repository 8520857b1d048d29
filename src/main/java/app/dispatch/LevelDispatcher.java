/*
 * Delivers playlist events to the listeners registered for each type. By case, it casts the event
 * to ArrayListEvent, PlaylistItemEvent or SimpleEvent and each listener to the matching interface.
 * Any other PlaylistEvent value leaves the switch without notifying anyone.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.ArrayListEvent;
import app.event.EventBase;
import app.event.Listener;
import app.event.PlaylistItemEvent;
import app.event.SimpleEvent;
import app.listener2.ArrayListListener;
import app.listener2.PlaylistItemListener;
import app.listener2.SimpleListener;
import app.eventtype.PlaylistEvent;

public final class LevelDispatcher extends EventDispatcher<PlaylistEvent> {
    public LevelDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(PlaylistEvent eventType, Set<Listener> listeners, EventBase event) {
        // A null eventType throws NullPointerException at the switch.
        switch ((PlaylistEvent) eventType) {
            case PLAYLIST:
                // PLAYLIST and PLAYLIST_ITEM hand the same event instance to every listener, so
                // a listener that alters it affects those after it.
                ArrayListEvent arrayListEvent = (ArrayListEvent) event;
                for (Listener listener : listeners) {
                    ((ArrayListListener) listener).onArrayList(arrayListEvent);
                }
                break;
			case PLAYLIST_ITEM:
                PlaylistItemEvent playlistItemEvent = (PlaylistItemEvent) event;
                for (Listener listener : listeners) {
                    ((PlaylistItemListener) listener).onPlaylistItem(playlistItemEvent);
                }
                break;
			case PLAYLIST_COMPLETE:
                // The cast still throws ClassCastException on a wrong event class, even though the
                // SimpleEvent is not used afterwards.
                SimpleEvent simpleEvent = (SimpleEvent) event;
                // PLAYLIST_COMPLETE listeners are only called, with no event argument.
                for (Listener listener : listeners) {
                    ((SimpleListener) listener).onSimple();
                }
                break;
			
        }
    }
}
