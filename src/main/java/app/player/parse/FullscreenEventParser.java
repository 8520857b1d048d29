/*
 * Turns view events into a LoopEvent that carries the payload's "fullscreen" flag. Every other
 * ViewEventType gives null, so callers must handle a null result.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.event.LoopEvent;
import app.eventtype.ViewEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullscreenEventParser extends EventParser<ViewEventType> {
    @Nullable
    @Override
    public final EventBase parse(ViewEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case LOOP:
                // Only LOOP yields an event; an absent "fullscreen" counts as false.
                result = new LoopEvent(dispatcher, json.optBoolean("fullscreen", false));
                break;
            // Other ViewEventType values, such as VIEWABLE, which ViewableEventParser handles,
            // produce no event here.
            default:
                result = null;
                break;
        }
        return result;
    }
}
