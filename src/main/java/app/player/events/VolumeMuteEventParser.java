/*
 * Converts volume and mute event types plus their JSON payload into the matching player event.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.MuteEvent;
import com.jwplayer.pub.api.events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.events.types.MuteVolumeEventType;

public final class VolumeMuteEventParser extends BaseEventParser {

    @Override
    @Nullable
    public final Event createEvent(Enum e, JSONObject jSONObject) throws JSONException {
        MuteVolumeEventType volumeEventType = (MuteVolumeEventType) e;
        switch (volumeEventType) {
            case VOLUME:
                // getInt throws JSONException when volume is missing or not numeric, unlike mute,
                // which falls back to false.
                return new VolumeEvent(this.source, jSONObject.getInt("volume"));
            case MUTE:
                return new MuteEvent(this.source, jSONObject.optBoolean("mute", false));
            // Unmatched constants produce null.
            default:
                return null;
        }
    }
}
