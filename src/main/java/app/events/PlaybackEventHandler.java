/*
 * Handles playback events, rewriting some payloads before they reach the dispatchers. Error events
 * drop their entry from adapter.b and become a NamedIntEvent holding message and code.
 * NamedStringEvent payloads are copied into fresh instances, and all other events pass through
 * unchanged.
 */
package app.events;

import android.os.Handler;

import java.util.HashMap;

import app.dispatch.EventDispatcher;
import app.event.EventBase;
import app.event.NamedIntEvent;
import app.event.NamedStringEvent;

import app.eventtype.PlayerErrorEvent;
import app.eventtype.PlaybackEventType;

import app.player.parse.PlayerEventParser;

import web.WebPlayer;

public final class PlaybackEventHandler extends PlayerEventHandler<PlaybackEventType> {
    public final com.unity3d.scar.adapter.common.a_2 adapter;

    public PlaybackEventHandler(final Handler handler, final Handler uiThreadHandler, final WebPlayer listenable, final PlayerEventParser dispatcher, final EventDispatcher[] eventDispatchers, final com.unity3d.scar.adapter.common.a_2 playerAdapter) {
        super(handler, uiThreadHandler, listenable, "PlaybackEventHandler", PlaybackEventType.class, dispatcher, eventDispatchers);
        this.adapter = playerAdapter;
    }

    /**
     * Goes through the overridden dispatch, so warnings get the same copying as events from the
     * script.
     */
    public final void sendWarning(final String tag, final int id) {
        final NamedStringEvent warning = new NamedStringEvent(null, tag, id);
        this.dispatch(PlaybackEventType.WARNING, warning);
    }

    @Override
    public final void dispatch(final PlaybackEventType type, EventBase data) {
        if (data instanceof PlayerErrorEvent) {
            final PlayerErrorEvent errorEvent = (PlayerErrorEvent) data;
            // An exceptionId of -1 means there is nothing to remove; any other id is removed as an
            // Integer key.
            if (errorEvent.exceptionId != -1) {
                ((HashMap) this.adapter.b).remove(Integer.valueOf(errorEvent.exceptionId));
            }
            data = new NamedIntEvent(null, errorEvent.message, errorEvent.code);
        } else if (data instanceof NamedStringEvent) {
            final NamedStringEvent stringEvent = (NamedStringEvent) data;
            data = new NamedStringEvent(null, stringEvent.name, stringEvent.value);
        }

        super.dispatch(type, data);
    }
}
