/*
 * Maps the VIEWABLE view event to a MuteEvent whose flag comes from a numeric "viewable" value.
 * Every other ViewEventType gives null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.event.MuteEvent;
import app.eventtype.ViewEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewableEventParser extends EventParser<ViewEventType> {

    @Nullable
    @Override
    public final EventBase parse(ViewEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case VIEWABLE:
                // Any value above 0 counts as true, so 1 gives true, while 0, -1, a missing key or
                // a non-numeric value give false.
                result = new MuteEvent(dispatcher, json.optInt("viewable", 0) > 0);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
