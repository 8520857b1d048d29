// Stand-in for the player SDK's caption-list JSON reader (com.jwplayer.api.parsing.json.CaptionListParser;
// no file of the tree holds it): app/player/parse/TrackListEventParser hands it the "tracks" array of
// the page's captions-list event, each track read by the SDK's track parser (com.jwplayer.api.b.a.h_2);
// an array that could not be read (null) gives an empty list.
package com.jwplayer.api.parsing.json;

import com.jwplayer.api.b.a.h_2;
import com.jwplayer.pub.api.media.captions.Caption;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class CaptionListParser {
    public static ArrayList<Caption> parse(JSONArray array) throws JSONException {
        ArrayList<Caption> tracks = new ArrayList<>();
        if (array != null) {
            h_2 trackParser = new h_2();
            for (int index = 0; index < array.length(); index++) {
                tracks.add(trackParser.a(array.getJSONObject(index)));
            }
        }
        return tracks;
    }
}
