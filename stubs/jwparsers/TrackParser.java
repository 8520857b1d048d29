// Stand-in for the player SDK's tracks parser: a playlist item's "tracks" JSON array to Caption
// objects and back, one track at a time through the track parser it is handed.
package jwparsers;

import com.jwplayer.api.b.a.h_2;
import com.jwplayer.pub.api.media.captions.Caption;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class TrackParser {
    public List<Caption> a(JSONArray array, h_2 trackParser) throws JSONException {
        List<Caption> tracks = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            tracks.add(trackParser.a(array.getJSONObject(index)));
        }
        return tracks;
    }

    public JSONArray b(List<Caption> tracks, h_2 trackParser) throws JSONException {
        JSONArray array = new JSONArray();
        for (Caption track : tracks) {
            array.put(trackParser.b(track));
        }
        return array;
    }
}
