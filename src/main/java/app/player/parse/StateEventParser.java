/*
 * Maps RESET to a ClearEvent and PLAY_ATTEMPT to a FlushEvent, reading nothing from the payload,
 * so any JSON object, even an empty one, works. Other state types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.ClearEvent;
import app.event.EventBase;
import app.event.FlushEvent;
import app.eventtype.StateEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateEventParser
        extends EventParser<StateEventType> {

    @Nullable
    @Override
    public final EventBase parse(StateEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case RESET:
                result = new ClearEvent(dispatcher);
                break;
            case PLAY_ATTEMPT:
                result = new FlushEvent(dispatcher);
                break;
            default:
                // Callers must handle a null result for state types not listed here.
                result = null;
                break;
        }
        return result;
    }
}
