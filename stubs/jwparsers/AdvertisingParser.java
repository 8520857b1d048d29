// Stand-in for the player SDK's parser of a playlist item's own ads: "adschedule" is either a VMAP
// tag (a string) or a list of ad breaks (kept as their JSON objects).
package jwparsers;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdvertisingParser {
    /** Sets the item's VMAP tag (l) or ad schedule (k) from the item's JSON. */
    public void a(JSONObject json, PlaylistItem item) throws JSONException {
        Object schedule = json.opt("adschedule");
        if (schedule instanceof String) {
            item.l = schedule;
        } else if (schedule instanceof JSONArray) {
            JSONArray array = (JSONArray) schedule;
            List<JSONObject> breaks = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                breaks.add(array.getJSONObject(index));
            }
            item.k = breaks;
        }
    }

    /** Writes the item's VMAP tag or ad schedule back under "adschedule". */
    public void b(PlaylistItem item, JSONObject json) throws JSONException {
        if (item.l != null) {
            json.put("adschedule", item.l);
        } else if (item.k instanceof List) {
            json.put("adschedule", new JSONArray((List<?>) item.k));
        }
    }
}
