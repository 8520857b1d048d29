/*
 * Builds caption events by ControlEvent ordinal. Ordinal 1 gives an IntFlagEvent with the track
 * index, 0 if absent. Ordinal 0 passes the tracks array to CaptionListParser and wraps the result
 * in a ListIntEvent with the track index, -1 if absent. Other ordinals give null.
 */
package app.player.parse;

import com.jwplayer.api.parsing.json.CaptionListParser;

import app.event.IntFlagEvent;
import app.event.EventBase;
import app.event.ListIntEvent;
import eventtype.ControlEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackListEventParser extends EventParser {
    @Override
    public final EventBase parse(Enum event, JSONObject json) throws JSONException {
        int ordinal = ((ControlEvent) event).ordinal();
        // Ordinal 1 is checked first, so only ordinal 0 reaches the list parsing below.
        if (ordinal == 1) {
            int track = json.optInt("track", 0);
            IntFlagEvent captionListEvent = new IntFlagEvent(this.dispatcher, track);
            return captionListEvent;
        }
        if (ordinal != 0) {
            return null;
        }
        JSONObject trackObject = null;
        JSONArray trackArray = null;
        String trackJson = json.toString();
        try {
            trackObject = new JSONObject(trackJson);
            // trackArray is null when the tracks key is absent or not an array, and that null is
            // what CaptionListParser then receives.
            trackArray = trackObject.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fall back to reading the payload as a bare array
        if (trackObject == null) {
            try {
                trackArray = new JSONArray(trackJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ListIntEvent(this.dispatcher, CaptionListParser.parse(trackArray), json.optInt("track", -1));
    }
}
