/*
 * Turns buffer-event JSON into a TimedRangeEvent for the first BufferEventType constant, filling
 * an absent bufferPercent, position or duration with zero; every other constant yields null.
 */
package app.player.parse;

import app.event.EventBase;
import app.event.TimedRangeEvent;
import eventtypes.BufferEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class BufferEventParser extends EventParser {
    @Override
    public final EventBase parse(Enum event, JSONObject json) throws JSONException {
        if (((BufferEventType) event).ordinal() == 0) {
            return new TimedRangeEvent(this.dispatcher, json.optInt("bufferPercent", 0), json.optDouble("position", 0.0), json.optDouble("duration", 0.0));
        }
        return null;
    }
}
