/*
 * Maps the first CastEventType constant to a BooleanEvent carrying the payload's active flag,
 * which is false when absent; other constants yield null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.BooleanEvent;
import app.event.EventBase;
import eventtypes.CastEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceEventParser extends EventParser {
    @Override
    @Nullable
    public final EventBase parse(Enum event, JSONObject json) throws JSONException {
        if (((CastEventType) event).ordinal() != 0) {
            return null;
        }
        // available and deviceName are read with defaults, so a payload missing them still parses.
        json.optBoolean("available", false);
        boolean active = json.optBoolean("active", false);
        json.optString("deviceName", "");
        return new BooleanEvent(this.dispatcher, active);
    }
}
