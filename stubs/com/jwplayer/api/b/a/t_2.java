// Stand-in for the player SDK's playlist JSON helper: playlist items to the JSON the web player
// reads ("title", "description", "file", "image", "mediaid", "sources", "tracks", "adschedule")
// and back, through the parsers it is built with.
package com.jwplayer.api.b.a;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jwparsers.AdvertisingParser;
import jwparsers.ImageParser;
import jwparsers.SourceParser;
import jwparsers.TrackParser;

public class t_2 {
    private final SourceParser sourceParser;
    private final TrackParser trackParser;
    private final h_2 captionParser;
    private final AdvertisingParser advertisingParser;
    private final ImageParser imageParser;

    public t_2(SourceParser sourceParser, TrackParser trackParser, h_2 captionParser,
               AdvertisingParser advertisingParser, ImageParser imageParser) {
        this.sourceParser = sourceParser;
        this.trackParser = trackParser;
        this.captionParser = captionParser;
        this.advertisingParser = advertisingParser;
        this.imageParser = imageParser;
    }

    /** Each object of the array as a playlist item. */
    public ArrayList<PlaylistItem> a(JSONArray array) throws JSONException {
        ArrayList<PlaylistItem> items = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            items.add(b(array.getJSONObject(index)));
        }
        return items;
    }

    /** One playlist item from its JSON. */
    public PlaylistItem b(JSONObject json) throws JSONException {
        PlaylistItem item = new PlaylistItem();
        item.b = json.optString("title", null);
        item.c = json.optString("description", null);
        item.d = json.optString("file", null);
        item.e = imageParser.a(json);
        item.f = json.optString("mediaid", null);
        JSONArray sources = json.optJSONArray("sources");
        item.i = sources == null ? null : sourceParser.a(sources);
        JSONArray tracks = json.optJSONArray("tracks");
        item.j = tracks == null ? null : trackParser.a(tracks, captionParser);
        advertisingParser.a(json, item);
        return item;
    }

    /** The JSON of one playlist item. */
    public JSONObject c(PlaylistItem item) throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("title", item.b);
        json.putOpt("description", item.c);
        json.putOpt("file", item.d);
        imageParser.b(item.e, json);
        json.putOpt("mediaid", item.f);
        if (item.i != null) {
            json.put("sources", sourceParser.b(item.i));
        }
        if (item.j != null) {
            json.put("tracks", trackParser.b(item.j, captionParser));
        }
        advertisingParser.b(item, json);
        return json;
    }

    /** The JSON array of a playlist. */
    public JSONArray d(List<PlaylistItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (PlaylistItem item : items) {
            array.put(c(item));
        }
        return array;
    }
}
