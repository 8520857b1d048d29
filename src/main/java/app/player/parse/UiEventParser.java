/*
 * Turns UI-related media events into events. CONTROLS carries the "controls" flag, STOP carries
 * nothing, and VIEWABLE carries the required "visible" flag. Other types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.BooleanFlagEvent;
import app.event.BoolStateEvent;
import app.event.EventBase;
import app.event.StopEvent;
import app.eventtype.MediaEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiEventParser extends EventParser<MediaEvent> {

    @Nullable
    @Override
    public final EventBase parse(MediaEvent type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case CONTROLS:
                // A missing "controls" counts as false, so {} gives BoolStateEvent(false).
                result = new BoolStateEvent(dispatcher, json.optBoolean("controls", false));
                break;
            case STOP:
                result = new StopEvent(dispatcher);
                break;
            case VIEWABLE:
                // getBoolean throws if "visible" is missing or is not a boolean. It accepts the
                // strings "true" and "false" in any case.
                result = new BooleanFlagEvent(dispatcher, json.getBoolean("visible"));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
