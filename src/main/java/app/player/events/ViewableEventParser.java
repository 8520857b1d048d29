/*
 * Turns a viewability event type and its JSON payload into a ViewableEvent carrying a true or
 * false flag.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.ViewableEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.ViewabilityEvent;

public final class ViewableEventParser extends BaseEventParser {

    @Override
    @Nullable
    public final Event createEvent(Enum e, JSONObject jSONObject) throws JSONException {
        ViewabilityEvent viewabilityEvent = (ViewabilityEvent) e;
        switch (viewabilityEvent) {
            case VIEWABLE:
                boolean b = false;
                // Any positive value counts as viewable: 1 gives true, while 0, a negative value
                // or a missing key (read as 0) gives false.
                if (jSONObject.optInt("viewable", 0) > 0) {
                    b = true;
                }
                return new ViewableEvent(this.source, b);
            // Other constants produce null.
            default:
                return null;
        }
    }
}
