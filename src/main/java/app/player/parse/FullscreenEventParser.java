package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.event.LoopEvent;
import app.eventtype.ContentEvents;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullscreenEventParser extends EventParser<ContentEvents> {
    @Nullable
    @Override
    public final EventBase parse(ContentEvents type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case COMPLETION:
                // Only COMPLETION yields an event; an absent "fullscreen" counts as false.
                result = new LoopEvent(dispatcher, json.optBoolean("fullscreen", false));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
