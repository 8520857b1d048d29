/*
 * Binds the metadata event types to the shared player event machinery. It only passes on the
 * handlers, web player, parser and dispatchers, along with the instance name MetadataEventHandler
 * that the generated script calls back through.
 */
package app.events;

import android.os.Handler;

import app.dispatch.EventDispatcher;

import app.eventtype.MetadataEventType;

import app.player.parse.MetadataEventParser;

import web.WebPlayer;

public final class MetadataEventHandler extends PlayerEventHandler<MetadataEventType> {
    public MetadataEventHandler(final Handler handler,
                                final Handler uiThreadHandler,
                                final WebPlayer listenable,
                                final MetadataEventParser dispatcher,
                                final EventDispatcher[] eventDispatchers) {
        super(handler, uiThreadHandler, listenable, "MetadataEventHandler", MetadataEventType.class, dispatcher, eventDispatchers);
    }
}
