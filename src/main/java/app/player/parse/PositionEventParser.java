/*
 * Turns time events into events that carry seek and playback positions. Every value is read with
 * optDouble and a default of 0, so missing or non-numeric keys never throw; they become 0.
 * Unlisted types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.DurationEvent;
import app.event.DurationHolderEvent;
import app.event.EventBase;
import app.event.RangeEvent;
import app.eventtype.TimeEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class PositionEventParser extends EventParser<TimeEventType> {

    @Nullable
    @Override
    public final EventBase parse(TimeEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case SEEK:
                double position = json.optDouble("position", 0D);
                double offset = json.optDouble("offset", 0D);
                // SEEK events carry the "offset" value, for example {"position":30,"offset":45}
                // gives DurationEvent(45).
                result = new DurationEvent(dispatcher, offset);
                break;
            case SEEKED:
                // A missing "position" yields a DurationHolderEvent at 0 rather than an error.
                double currentPosition = json.optDouble("position", 0D);
                // SEEKED reads the "position" key, not a "duration" key.
                result = new DurationHolderEvent(dispatcher, currentPosition);
                break;
            case TIME: {
                double bufferPosition = json.optDouble("position", 0D);
                // Each value defaults on its own, so {"position":12.5} alone gives position 12.5
                // and duration 0.
                double duration = json.optDouble("duration", 0D);
                // Time events carry both values as sent, e.g. position 12.5 and duration 60.0.
                result = new RangeEvent(dispatcher, bufferPosition, duration);
                break;
            }
            default:
                result = null;
                break;
        }
        return result;
    }
}
