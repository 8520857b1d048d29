/*
 * Handles setup lifecycle events. READY yields a MarkerEvent, and ERROR yields a NamedCountEvent
 * with the message and code. Other lifecycle types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.event.MarkerEvent;
import app.event.NamedCountEvent;
import app.eventtype.LifecycleEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetupEventParser extends EventParser<LifecycleEventType> {

    @Nullable
    @Override
    public final EventBase parse(LifecycleEventType eventType, JSONObject json) throws JSONException {
        EventBase result;
        switch (eventType) {
            case READY:
                json.optDouble("setupTime", 0D);
                // A MarkerEvent is built no matter what "setupTime" holds, so READY never fails on
                // its payload.
                result = new MarkerEvent(dispatcher);
                break;

            case ERROR:
                // Despite its name, type holds the message. Missing keys fall back to defaults: {}
                // gives an empty message and code -1.
                String type = json.optString("message", "");
                int code = json.optInt("code", -1);
                // Example: {"message":"bad key","code":100} gives a NamedCountEvent of ("bad key",
                // 100).
                result = new NamedCountEvent(dispatcher, type, code);
                break;

            default:
                result = null;
                break;
        }
        return result;
    }
}
