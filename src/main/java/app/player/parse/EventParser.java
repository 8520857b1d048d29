/*
 * Contract for the parsers here: parse maps an enum event type and its JSON payload to an event,
 * or to null when that type isn't handled.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.eventtype.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import playback.Listenable;

public abstract class EventParser<T extends Enum<T> & EventType>
{
    @Nullable
    public abstract EventBase parse(T event, JSONObject data) throws JSONException;

    /**
     * Every subclass passes this into each event it builds, and no subclass constructor assigns
     * it.
     */
    public Listenable dispatcher;
}
