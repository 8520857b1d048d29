// Stand-in for the player SDK's source parser: a playlist item's "sources" JSON array
// (each with "file" and "type") to MediaSource objects and back.
package jwparsers;

import com.jwplayer.pub.api.media.playlists.MediaSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SourceParser {
    public SourceParser(int kind) {
    }

    public List<MediaSource> a(JSONArray array) throws JSONException {
        List<MediaSource> sources = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            JSONObject json = array.getJSONObject(index);
            MediaSource source = new MediaSource();
            source.b = json.optString("file", null);
            source.c = json.optString("type", null);
            sources.add(source);
        }
        return sources;
    }

    public JSONArray b(List<MediaSource> sources) throws JSONException {
        JSONArray array = new JSONArray();
        for (MediaSource source : sources) {
            array.put(new JSONObject().putOpt("file", source.b).putOpt("type", source.c));
        }
        return array;
    }
}
