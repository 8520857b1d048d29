/*
 * Maps a sharing event type and its JSON payload to the matching player event, each built with
 * this parser's source.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.SharingClickEvent;
import com.jwplayer.pub.api.events.SharingCloseEvent;
import com.jwplayer.pub.api.events.SharingOpenEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.SharingEventType;

public final class SharingEventParser extends BaseEventParser {

    @Override
    @Nullable
    public final Event createEvent(Enum e, JSONObject jSONObject) throws JSONException {
        // A constant of any other enum type makes this cast throw ClassCastException.
        SharingEventType sharingEventType = (SharingEventType) e;
        switch (sharingEventType) {
            case SHARING:
                return new SharingOpenEvent(this.source);
            case SHARING_CLOSE:
                return new SharingCloseEvent(this.source);
            case SHARING_CLICK:
                // A missing method key yields an empty string instead of a JSONException.
                return new SharingClickEvent(this.source, jSONObject.optString("method", ""));
            // Unmatched constants produce null, as the @Nullable annotation allows.
            default:
                return null;
        }
    }
}
