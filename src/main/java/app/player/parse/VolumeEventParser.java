/*
 * Turns volume events into events. MUTE carries an optional "mute" flag, and VOLUME carries the
 * required integer "volume". Other types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EnabledEvent;
import app.event.EventBase;
import app.event.QualityEvent;
import app.eventtype.VolumeEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeEventParser extends EventParser<VolumeEventType> {
    @Nullable
    @Override
    public final EventBase parse(VolumeEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case MUTE:
                // A missing "mute" counts as false, so {} gives EnabledEvent(false).
                result = new EnabledEvent(dispatcher, json.optBoolean("mute", false));
                break;
            case VOLUME:
                // getInt throws if "volume" is missing or not numeric, and it truncates fractions,
                // so 50.7 becomes 50.
                result = new QualityEvent(dispatcher, json.getInt("volume"));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
