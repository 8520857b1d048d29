/*
 * Converts audio-track JSON into events by AudioTrackEventType ordinal. The first constant builds
 * a ListCountEvent from the parsed tracks array and the current index, the second builds a
 * VolumeEvent from currentTrack, and others return null.
 */
package app.player.parse;

import java.util.ArrayList;

import app.event.EventBase;
import app.event.ListCountEvent;
import app.event.VolumeEvent;
import eventtypes.AudioTrackEventType;
import parsers.AudioTrackParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackEventParser extends EventParser {
    @Override
    public final EventBase parse(Enum event, JSONObject json) throws JSONException {
        switch (((AudioTrackEventType) event).ordinal()) {
            case 0:
                JSONArray trackArray = json.optJSONArray("tracks");
                // tracks stays null, not an empty list, when the payload has no tracks array; each
                // element that is present must be an object, or getJSONObject throws.
                ArrayList tracks = null;
                if (trackArray != null) {
                    tracks = new ArrayList();
                    for (int i = 0; i < trackArray.length(); i++) {
                        tracks.add(AudioTrackParser.parse(trackArray.getJSONObject(i)));
                    }
                }
                // currentTrack defaults to -1 here, while ordinal 1 defaults it to 0.
                return new ListCountEvent(this.dispatcher, tracks, json.optInt("currentTrack", -1));
            case 1:
                return new VolumeEvent(this.dispatcher, json.optInt("currentTrack", 0));
            default:
                return null;
        }
    }
}
