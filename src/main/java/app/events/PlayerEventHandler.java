/*
 * Bridges player events from WebView JavaScript to native dispatchers for one enum of event types.
 * buildScript subscribes to each event name and calls onEvent with the enum ordinal and the
 * JSON-encoded parameters. onEvent posts that pair to the handler thread as a PlayerEventTask, and
 * dispatch fans typed events out to every EventDispatcher. The constructor posts attachment to the
 * UI thread, and onAttached then stores the listenable in the parser.
 */
package app.events;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.StringConcat;

import com.applovin.impl.PlayerEventTask;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.EventDispatcher;
import app.event.EventBase;
import app.player.parse.EventParser;
import playback.Listenable;
import app.eventtype.EventType;
import web.WebPlayer;

@SuppressWarnings("unchecked")
public class PlayerEventHandler<T extends Enum<T> & EventType> implements Listenable.Listener, ScriptSource {
    public static final List SKIPPED_EVENTS = new ArrayList<String>() {
        {
            this.add("time");
            this.add("adTime");
        }
    };
    public final Handler handler;
    public final String instanceName;
    public final T[] constants;
    public final String[] eventNames;
    public final EventParser<T> dispatcher;
    public final EventDispatcher<T>[] listeners;

    @SuppressLint("AddJavascriptInterface")
    public PlayerEventHandler(final Handler handler, final Handler uiThreadHandler, final WebPlayer listenable, final String instanceName, final Class eventTypeClass, final EventParser eventParser, final EventDispatcher[] listeners) {
        this.handler = handler;
        this.instanceName = instanceName;
        this.constants = (T[]) eventTypeClass.getEnumConstants();

        // eventNames is indexed by ordinal, so the index a script sends back to onEvent matches
        // the position in constants.
        final T[] values = (T[]) eventTypeClass.getEnumConstants();
        final String[] names = new String[values.length];
        for (T item : values) {
            names[item.ordinal()] = item.getEventName();
        }
        this.eventNames = names;

        this.dispatcher = eventParser;
        this.listeners = listeners;

        // Attachment runs later on the UI thread, so the parser's listenable may still be unset
        // when the constructor returns.
        uiThreadHandler.post(new androidx.fragment.app.EventHandlerAttachRunnable(21, this, listenable));
    }

    @Override
    public final void onAttached(final Listenable listenable) {
        this.dispatcher.dispatcher = listenable;
    }

    @Override
    public String buildScript() {
        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < this.eventNames.length; i++) {
            final String eventName = this.eventNames[i];

            if (eventName.equals("time")) {
                continue;
            }
            // For adLoadedXML the script replaces p.xml with its serialized documentElement before
            // JSON.stringify, since a DOM node cannot be sent as JSON directly.
            if (eventName.equals("adLoadedXML")) {
                StringConcat.j(builder, "playerInstance.on('", eventName, "', function(params) { ", this.instanceName);
                builder.append(".onEvent(");
                builder.append(i);
                builder.append(", function(p){p.xml = new XMLSerializer().serializeToString(p.xml.documentElement); return JSON.stringify(p);}(params)); });");
                continue;
            }

            StringConcat.j(builder, "playerInstance.on('", eventName, "', function(params) { ", this.instanceName);
            builder.append(".onEvent(");
            builder.append(i);
            builder.append(", JSON.stringify(params)); });");
        }

        return builder.toString();
    }

    /**
     * Posts to every dispatcher in array order; subclasses override this to rewrite payloads
     * before calling it.
     */
    public void dispatch(final T type, final EventBase data) {
        for (EventDispatcher<T> eventDispatcher : this.listeners) {
            eventDispatcher.postEvent(type, data);
        }
    }

    /**
     * Called from JavaScript on a WebView thread; posting moves the work onto the handler's
     * thread.
     */
    @JavascriptInterface
    public void onEvent(final int id, final String data) {
        this.handler.post(new PlayerEventTask(id, data, 2, this));
    }
}
