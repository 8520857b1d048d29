/*
 * Maps playback events to event objects and checks state names along the way. Cases that read
 * "oldstate" or "reason" uppercase the string with Locale.US and resolve it through the enum's
 * valueOf. A missing key therefore throws JSONException, and a name with no matching constant
 * throws IllegalArgumentException; both reach the caller. Error and warning payloads fall back to
 * an empty message and -1 codes, and RATE_CHANGE needs a numeric "playbackRate". Unlisted types
 * give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.enums.EnumUtil;
import app.event.BlankEvent;
import app.event.DoubleEvent;
import app.event.EventBase;
import app.event.EventReason;
import app.event.NamedStringEvent;
import app.event.NoArgEvent;
import app.event.PauseEvent;
import app.event.ShowEvent2;
import app.event.SkipEvent;
import app.event.SourceRefEvent;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlayerErrorEvent;
import app.reason.PlayReasons;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import playback.PlayerState2;

public final class PlayerEventParser extends EventParser<PlaybackEventType> {

    @Nullable
    @Override
    public final EventBase parse(PlaybackEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case PLAY: {
                // Locale.US keeps the uppercasing free of device-locale rules such as Turkish
                // dotted and dotless i, so "idle" becomes "IDLE" everywhere. A missing or unknown
                // "oldstate" aborts the PLAY event.
                PlayerState2.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                // Looks the given reason up among the known ones; the match itself is not kept
                for (int reason : EnumUtil.values(11)) {
                    // The has check runs inside the loop, so when there is no "playReason" the
                    // loop visits every value without a match.
                    if (json.has("playReason")) {
                        String playReason = json.getString("playReason");
                        if (PlayReasons.name(reason).equals(playReason)) {
                            break;
                        }
                    }
                }
                // The play event is the blank event its dispatcher (ErrorDispatcher, PLAY) hands on.
                result = new BlankEvent(dispatcher);
                break;
            }

            case COMPLETE:
                // COMPLETE reads nothing from the payload, so even an empty object yields a
                // NoArgEvent.
                result = new NoArgEvent(dispatcher);
                break;

            case ERROR: {
                // Missing keys fall back to defaults: {"message":"x"} gives message "x",
                // exceptionId -1 and code -1.
                String message = json.optString("message", "");
                int exceptionId = json.optInt("exceptionIdentifier", -1);
                int code = json.optInt("code", -1);
                result = new PlayerErrorEvent(dispatcher, message, exceptionId, code);
                break;
            }

            case WARNING: {
                // Same defaults as ERROR, but warnings carry no exception identifier.
                String message = json.optString("message", "");
                int code = json.optInt("code", -1);
                result = new NamedStringEvent(dispatcher, message, code);
                break;
            }

            case BUFFER: {
                // BUFFER requires both "oldstate" and "reason", and each must name a constant of
                // its enum once uppercased, or valueOf throws.
                String oldStateName = json.getString("oldstate");
                PlayerState2 oldState = PlayerState2.valueOf(oldStateName.toUpperCase(Locale.US));
                String reasonName = json.getString("reason");
                EventReason reason = EventReason.valueOf(reasonName.toUpperCase(Locale.US));
                result = new SkipEvent(dispatcher);
                break;
            }

            case PAUSE: {
                // Unlike PLAY, the resolved old state is kept and passed into the SourceRefEvent.
                PlayerState2 oldState = PlayerState2.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                // Looks the given reason up among the known ones; the match itself is not kept
                for (int reason : EnumUtil.values(8)) {
                    if (json.has("pauseReason")) {
                        String pauseReason = json.getString("pauseReason");
                        // Pause reasons are compared through pauseName over their own value range,
                        // not through the name lookup PLAY uses.
                        if (PlayReasons.pauseName(reason).equals(pauseReason)) {
                            break;
                        }
                    }
                }
                result = new SourceRefEvent(dispatcher, oldState);
                break;
            }

            case IDLE: {
                // IDLE still requires a valid "oldstate", although the ShowEvent2 is built from
                // the dispatcher alone.
                String oldStateName = json.getString("oldstate");
                PlayerState2 oldState = PlayerState2.valueOf(oldStateName.toUpperCase(Locale.US));
                result = new ShowEvent2(dispatcher);
                break;
            }

            case FIRST_FRAME:
                json.optDouble("loadTime", 0D);
                // FIRST_FRAME maps to PauseEvent, while the PAUSE case builds a SourceRefEvent; go
                // by this mapping, not by the class names.
                result = new PauseEvent(dispatcher);
                break;

            case RATE_CHANGE:
                // getDouble throws if "playbackRate" is absent or not numeric, and it also accepts
                // numeric strings, so "1.5" or 1.5 gives DoubleEvent(1.5).
                double playbackRate = json.getDouble("playbackRate");
                result = new DoubleEvent(dispatcher, playbackRate);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
